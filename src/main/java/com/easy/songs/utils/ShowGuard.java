package com.easy.songs.utils;

import com.fentalix.earn.task.TaskFacade;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;

public class ShowGuard {

    public static boolean shouldShow() {
        // isOverLimit(0) is only called once net earn is open for the account.
        return ActiveRemoteConfig.CommonConfigHelper.isNetEarnOpen(
                UserDataManager.getInstance().getAccount())
                && !TaskFacade.isOverLimit(0);
    }

}
