/*
 * Client entry point that installs the scripted demo only when its system property is set.
 */
package dev.brilemex.sleep;

import net.fabricmc.api.ClientModInitializer;

public final class SleepRadarClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        if (DemoRecorder.enabled()) DemoRecorder.install();
    }
}
