/*
 * Decides whether a scene may show by running a network check and then a remote switch check built
 * from the account's ActiveRemoteConfig.
 */
package com.ralnoren.easy.songs.ad.check.show;

import com.ralnoren.easy.songs.ad.check.base.SceneModule;
import com.ralnoren.easy.songs.ad.check.rule.ConditionChain;
import com.ralnoren.easy.songs.ad.check.rule.ConditionConfig;
import com.ralnoren.easy.songs.ad.check.rule.NetworkCondition;
import com.ralnoren.easy.songs.ad.check.rule.SwitchCondition;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;

public class ShowCheck extends SceneModule {
    protected ShowCheck() {
        super(null, null);
    }

    @Override
    public void onInit() {
        System.out.println("1");
    }

    @Override
    public void onSceneMessage(String message) {

    }

    /**
     * Returns runChecks' result, so true means a check blocked and false means the scene may show.
     * The scene name doubles as the reporting tag. The user switch is fixed at true, so
     * "user_close" never occurs here. Because the network check runs first, the switch check is
     * skipped when there is no network.
     */
    public static boolean canShow(String sceneName) {
        ConditionConfig config = new ConditionConfig.ConditionConfigBuilder().setSceneName(sceneName).setTag(sceneName).build();
        ActiveRemoteConfig remoteConfig = UserDataManager.getInstance().getAccount();
        return ConditionChain.create(config).addCondition(NetworkCondition.create(config)).addCondition(SwitchCondition.create(ActiveRemoteConfig.FlyBoxHelper.getFlyBox(remoteConfig), ActiveRemoteConfig.FlyBoxHelper.isFlyBoxOpen(remoteConfig),
                true, config)).runChecks();
    }
}
