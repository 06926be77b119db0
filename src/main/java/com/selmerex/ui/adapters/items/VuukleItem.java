/*
 * Builds the image address, title and article URL for a story shown in a VUUKLE row. The
 * constructor does not set the image prefix. setImagePrefix must run before getImage, or
 * String.format writes the text "null" at the start of the address.
 */
package com.selmerex.ui.adapters.items;

import com.selmerex.dto.Attachment;
import com.selmerex.dto.NewsStory;

public class VuukleItem extends NewsItem {

    private static final String SIZE = "410x231";
    private String imagePrefix;

    public VuukleItem(NewsStory story) {
       super(story, null, VUUKLE);
    }

    public String getImagePrefix() {
        return imagePrefix;
    }

    public void setImagePrefix(String imagePrefix) {
        this.imagePrefix = imagePrefix;
    }

    public long getId() {
        return story.getId();
    }

    public String getTitle() {
        return story.getTitle();
    }

    /**
     * With no attachments the address is the prefix, dir and filename joined with no separators.
     * Otherwise it is seven parts joined by slashes: the prefix, "upload", SIZE, the image
     * attachment's model and type, the publish image date, and the attachment's filename.
     */
    public String getImage() {
        String image;
        if (story.getAttachments().isEmpty()) {
            image = String.format("%s%s%s", imagePrefix, story.getDir(), story.getFilename());
        } else {
            Attachment imageAttachment = story.getImageAttachment();
            image = String.format("%s/%s/%s/%s/%s/%s/%s", imagePrefix, "upload", SIZE, imageAttachment.getModel(), imageAttachment.getType(),
                    story.getPublish_date().getImageDate(), imageAttachment.getFilename());
        }
        return image;
    }

    /**
     * The path is the category word, a fixed segment, the story's url value, and then its id.
     */
    public String getNewsURL() {
        return "http://sportnews.example/" + getCategoryName() + "/vesti/" + story.getUrl() + "/" + story.getId();
    }

    /**
     * Only ids 1, 2, 3 and 5 have their own path words. Id 4 and every other value fall to the
     * default word.
     */
    private String getCategoryName() {
        switch (story.getPrimary_category()){
            case 1:
                return "fudbal";
            case 2:
                return "kosarka";
            case 3:
                return "tenis";
            case 5:
                return "ostali%20sportovi";
            default:
                return "nekategorizovano";
        }
    }

    @Override
    public boolean contains(String query) {
        return false;
    }
}
