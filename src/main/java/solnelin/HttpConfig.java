package solnelin;

import android.content.Context;

/**
 * 网络请求依赖的配置信息，需要提供上下文Context
 */
public interface HttpConfig {
    /**
     * 获取上下文
     * @return 返回上下文
     */
    Context getContext();

    /**
     * 是否打开log日志
     * @return 是否打开log日志
     */
    boolean isDebug();
}
