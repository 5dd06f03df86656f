package com.meizu.cloud.pushsdk.logging;

import com.meizu.cloud.pushsdk.executor.ThreadFactoryConfig;

/** The logger's name for {@link ThreadFactoryConfig}. */
public class NamedThreadFactoryBuilder extends ThreadFactoryConfig {
}
