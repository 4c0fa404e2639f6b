package app.userinfo;

import com.cyvera.store.bean.UserInfoBean;

public interface UserInfoView {
    void onUserInfo(UserInfoBean userInfoBean);
}
