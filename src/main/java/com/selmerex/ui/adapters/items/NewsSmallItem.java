/*
 * Small preview row for a news story, offering its title, comment count, category, a relative time
 * and a 410x231 image URL. getImageUrl chooses among a fixed animated image, a path built from the
 * story's own dir and filename, and an attachment-based path. It returns an empty string if
 * building any of them throws.
 */
package com.selmerex.ui.adapters.items;

import android.content.Context;

import com.selmerex.dto.Attachment;
import com.selmerex.dto.NewsStory;

public class NewsSmallItem extends NewsItem {

    private static final String SIZE = "410x231";
    private String imagePrefix;

    public NewsSmallItem(NewsStory story, String category, String imagePrefix) {
        super(story, category, SMALL_PREVIEW);
        this.imagePrefix = imagePrefix;
    }

    @Override
    public boolean contains(String query) {
        return story.getTitle().toLowerCase().contains(query) || category.toLowerCase().contains(query);
    }

    public String getImageUrl() {
        String url = "";
        try {
            // News type id 13 with use_gif equal to 1 gets the same GIF path every time, whatever
            // its attachments.
            if (story.getNews_type_id() == 13 && story.getUse_gif() == 1) {
                return String.format("%s/%s/%s/%s/%s/%s", imagePrefix, "upload", SIZE, "Gifs", "Live", "410x231.gif");

            }
            if (story.getAttachments().isEmpty()) {
                // Without attachments, "/upload" is added to the prefix only if it is missing, and
                // it is stripped from dir. Prefix P, dir "/upload/a/b/" and file "f.jpg" give
                // "P/upload/410x231/a/b/f.jpg".
                url = String.format("%s/%s%s%s", imagePrefix.contains("upload") ? imagePrefix : imagePrefix + "/upload", SIZE, story.getDir().replace("/upload", ""), story.getFilename());
                return url;

            }
            Attachment imAtt = story.getImageAttachment();

            // Same layout as the large preview URL, dated by the publish date or else by the
            // attachment's modified date.
            return String.format("%s/%s/%s/%s/%s/%s/%s",
                    imagePrefix, "upload", SIZE, imAtt.getModel(), imAtt.getType(), (story.getPublish_date() != null ? story.getPublish_date() : imAtt.getModified()).getImageDate(), imAtt.getFilename());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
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

    /**
     * Falls back from the publish date to the first attachment's creation date, then to an empty
     * string.
     */
    public String getAgoTime(Context context) {
        if (story.getPublish_date() != null) {
            return story.getPublish_date().getAgoTime(context);
        } else if (story.getAttachments().size() > 0) {
            return story.getAttachments().get(0).getCreated().getAgoTime(context);
        } else return "";
    }
}
