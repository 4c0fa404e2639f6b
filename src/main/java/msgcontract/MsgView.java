/*
 * Receives a loaded page of messages, or a load failure, to show.
 */
package msgcontract;

import com.zenraria.user.msg.presenter.MsgBean;

import java.util.List;

public interface MsgView {

    void showMsgs(List<MsgBean> msgs);

    void showLoadError();
}
