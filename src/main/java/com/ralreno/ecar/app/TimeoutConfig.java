package com.ralreno.ecar.app;

/**
 * 超时配置
 */
public interface TimeoutConfig {
    /**
     * 默认超时时间
     */
    Long DEFAULT_TIMEOUT = 10000l;
}
