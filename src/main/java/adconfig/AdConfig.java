package adconfig;

/**
 * One ad platform's app id and ad-unit ids: a single splash unit, then banner, native and reward
 * video units (AdPositionManager picks one of each array at random).
 */
public class AdConfig {
    public final String appId;
    public final String splashId;
    public final String[] bannerIds;
    public final String[] nativeIds;
    public final String[] videoIds;

    public AdConfig(String appId, String splashId, String[] bannerIds, String[] nativeIds, String[] videoIds) {
        this.appId = appId;
        this.splashId = splashId;
        this.bannerIds = bannerIds;
        this.nativeIds = nativeIds;
        this.videoIds = videoIds;
    }
}
