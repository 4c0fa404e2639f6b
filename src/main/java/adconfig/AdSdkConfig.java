package adconfig;

/**
 * One AdConfig per ad platform: GDT, and the retry platforms TtAdStrategy and BdAdStrategy.
 */
public class AdSdkConfig {
    public AdConfig gdtConfig;
    public AdConfig ttConfig;
    public AdConfig bdConfig;
}
