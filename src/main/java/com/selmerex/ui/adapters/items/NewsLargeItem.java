/*
 * Large preview row for a news story. It builds an 825x464 image URL from a prefix and the story's
 * image attachment, and matches search text against the title, the category and the story's
 * category name.
 */
package com.selmerex.ui.adapters.items;

import com.selmerex.dto.Attachment;
import com.selmerex.dto.NewsStory;

public class NewsLargeItem extends NewsItem {

    /**
     * Public and non-final, so code outside the class can change the size that getImageUrl puts in
     * the path.
     */
    public String SIZE = "825x464";
    private String imagePrefix;

    public NewsLargeItem(NewsStory story, String category, String imagePrefix) {
        super(story, category, LARGE_PREVIEW);
        this.imagePrefix = imagePrefix;
    }

    @Override
    public boolean contains(String query) {
        // The title and category are lowercased before matching but the query is not, so only a
        // lowercase query can match them; getCategoryName is compared with its case unchanged.
        return (story.getTitle().toLowerCase().contains(query) || category.toLowerCase().contains(query)) ||
                story.getCategoryName().contains(query);
    }

    /**
     * An item with no attachments yields "". Otherwise, prefix P gives
     * "P/upload/825x464/model/type/date/filename", dated by the publish date or else the
     * attachment's modified date.
     */
    public String getImageUrl() {

        if (story.getAttachments().isEmpty()) return "";
        Attachment attachment = story.getImageAttachment();

        return String.format("%s/%s/%s/%s/%s/%s/%s",
                imagePrefix, "upload", SIZE, attachment.getModel(), attachment.getType(), (story.getPublish_date() != null ? story.getPublish_date() : attachment.getModified()).getImageDate(), attachment.getFilename());

    }

    public String getTitle() {
        return story.getTitle();
    }

    public String getComments() {
        return String.valueOf(story.getComments_count());
    }

    public String getSport() {
        return category;
    }
}
