/*
 * Base for ad request parameters: subclasses fill a list of name/value pairs and decide which ad
 * configs accept them.
 */
package core.andrutil.libnad;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽象的广告请求参数。
 *
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public abstract class AbstractAdParams {
    protected List<Pair<String, Object>> params = new ArrayList<>();
    protected abstract boolean accepts(AdConfigHolder.AdConfig config);
}
