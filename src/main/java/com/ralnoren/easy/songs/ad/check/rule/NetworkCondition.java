/*
 * Check that blocks while ActivityStateUtil reports no network, reporting "network_error" under
 * the tag.
 */
package com.ralnoren.easy.songs.ad.check.rule;

import com.syretec.common.utils.ActivityStateUtil;
import com.syretec.common.utils.StatisticsUtils;

public class NetworkCondition extends ConditionBase {

    private NetworkCondition(ConditionConfig config) {
        super(config);
    }

    public static NetworkCondition create(ConditionConfig config) {
        return new NetworkCondition(config);
    }

    /**
     * shouldBlock is public here, unlike in the other checks, so code outside the package can run
     * this check on its own.
     */
    @Override
    public boolean shouldBlock() {
        boolean checkResult = !ActivityStateUtil.isNetworkAvailable();
        if (checkResult) {
            StatisticsUtils.reportResult(getTag(), "fail", "network_error");
        }
        return checkResult;
    }
}
