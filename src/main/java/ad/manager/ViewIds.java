/*
 * Gives the task page and reward popup code short names for eighteen generated view ids. Each
 * field is copied from the R.id entry of the same name when the class is first loaded.
 */
package ad.manager;

import com.talnetor.note.R;

/**
 * Views of the task page and its reward popup.
 */
public final class ViewIds {
    public static final int coinsRecycler;
    public static final int taskRecycler;
    public static final int dayCoins;
    public static final int monthCoins;
    public static final int balanceCoins;
    public static final int back;
    public static final int title;
    public static final int titleBar;
    public static final int balanceLayout;
    public static final int monthLayout;
    public static final int dayLayout;
    public static final int scrollView;
    public static final int bannerContainer;
    public static final int close;
    public static final int claim;
    public static final int adContainer;
    public static final int countdown;
    public static final int content;

    static {
        // Because these assignments run in a static block, the fields can be compared in if/else
        // chains but cannot be used as switch case labels. Removing or renaming any of these ids
        // in a layout stops the build here.
        coinsRecycler = R.id.coinsRecycler;
        taskRecycler = R.id.taskRecycler;
        dayCoins = R.id.dayCoins;
        monthCoins = R.id.monthCoins;
        balanceCoins = R.id.balanceCoins;
        back = R.id.back;
        title = R.id.title;
        titleBar = R.id.titleBar;
        balanceLayout = R.id.balanceLayout;
        monthLayout = R.id.monthLayout;
        dayLayout = R.id.dayLayout;
        scrollView = R.id.scrollView;
        bannerContainer = R.id.bannerContainer;
        close = R.id.close;
        claim = R.id.claim;
        adContainer = R.id.adContainer;
        countdown = R.id.countdown;
        content = R.id.content;
    }
}
