/*
 * Offers a static check that builds a chain of the network condition plus the FlyBall switch from
 * the account's remote config and returns the chain's runChecks result. The instance hooks are
 * empty.
 */
package com.ralnoren.easy.songs.ad.check.show;

import com.ralnoren.easy.songs.ad.check.base.SceneModule;
import com.ralnoren.easy.songs.ad.check.rule.ConditionChain;
import com.ralnoren.easy.songs.ad.check.rule.ConditionConfig;
import com.ralnoren.easy.songs.ad.check.rule.NetworkCondition;
import com.ralnoren.easy.songs.ad.check.rule.SwitchCondition;
import com.ralnoren.easy.songs.manager.UserDataManager;
import com.ralnoren.easy.songs.model.ActiveRemoteConfig;

public class RegressSceneGate extends SceneModule {

    /**
     * Passes a null context and name, so an instance logs a null name at registration and
     * getContext returns null.
     */
    protected RegressSceneGate() {
        super(null, null);
    }

    public static boolean checkAllowed(String sceneName) {
        ConditionConfig config = new ConditionConfig.ConditionConfigBuilder()
                .setSceneName(sceneName)
                .setTag(sceneName)
                .build();

        // The account config is fetched on every call rather than stored, so the switch reflects
        // the config at the moment of the check.
        ActiveRemoteConfig remoteConfig = UserDataManager.getInstance().getAccount();
        return ConditionChain.create(config)
                .addCondition(NetworkCondition.create(config))
                .addCondition(SwitchCondition.create(
                        ActiveRemoteConfig.FlyBallHelper.getFlyBall(remoteConfig),
                        ActiveRemoteConfig.FlyBallHelper.isFlyBallOpen(remoteConfig),
                        true, config))
                .runChecks();
    }

    @Override
    public void onInit() {

    }

    @Override
    public void onSceneMessage(String msg) {

    }
}
