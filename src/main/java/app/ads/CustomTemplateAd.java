package app.ads;

/**
 * Native custom template ad, identified by its template ID.
 */
public interface CustomTemplateAd {

    /**
     * Returns the custom template ID of a native custom template ad asset.
     */
    String getCustomTemplateId();
}
