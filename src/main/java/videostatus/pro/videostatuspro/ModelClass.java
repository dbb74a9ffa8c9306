/*
 * Four string fields read only through getters; with no setters or constructor, they are filled by
 * reflection, as DataSnapshot.getValue does through Gson.
 */
package videostatus.pro.videostatuspro;

/**
 * One video as stored under dance_party/&lt;key&gt;.
 */
public class ModelClass {
    private String videoTitle;
    private String videoThumb;
    private String url;
    private String views;

    public String getVideoTitle() {
        return videoTitle;
    }

    public String getVideoThumb() {
        return videoThumb;
    }

    public String getUrl() {
        return url;
    }

    public String getViews() {
        return views;
    }
}
