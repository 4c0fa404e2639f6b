/*
 * Receives a loaded help list, or an error message, to display.
 */
package helpcontract;

import com.zenraria.aboutus.help.model.HelplBean;

import java.util.List;

public interface HelpView {

    void showHelpList(List<HelplBean> list);

    void showLoadError(String msg);
}
