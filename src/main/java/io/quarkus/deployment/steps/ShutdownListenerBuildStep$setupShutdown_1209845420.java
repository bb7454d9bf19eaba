/*
 * Gives the shutdown recorder its listeners at startup. The recorder is created with the
 * ShutdownConfig held by Config and then given a list of two listeners. The list holds a new
 * ShutdownReadinessListener first, followed by whatever object is stored under proxykey141.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.runtime.generated.Config;
import io.quarkus.runtime.shutdown.ShutdownConfig;
import io.quarkus.runtime.shutdown.ShutdownRecorder;
import io.quarkus.smallrye.health.runtime.ShutdownReadinessListener;

import java.util.ArrayList;
import java.util.List;

public class ShutdownListenerBuildStep$setupShutdown_1209845420 implements
        StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ShutdownListenerBuildStep.setupShutdown");
        deploy_0(startupContext, new Object[7]);
    }

    public void deploy_0(StartupContext startupContext, final Object[] slots) {
        // The config is read before the recorder is built, because the constructor takes it.
        slots[6] = Config.ShutdownConfig;
        ShutdownConfig shutdownConfig = (ShutdownConfig) slots[6];

        slots[0] = new ShutdownRecorder(shutdownConfig);
        // Capacity 2 covers the two listeners. Order is the readiness listener first, then the
        // context value.
        slots[4] = new ArrayList<>(2);

        slots[2] = new ShutdownReadinessListener();
        slots[3] = slots[2];
        List list = (List) slots[4];
        ShutdownReadinessListener readinessListener = (ShutdownReadinessListener) slots[3];
        list.add(readinessListener);
        // The value is read as a plain Object with no cast, so any type stored under this key is
        // accepted into the list.
        Object listener = startupContext.getValue("proxykey141");

        list.add(listener);
        slots[5] = list;
        List listeners = (List) slots[5];

        ShutdownRecorder shutdownRecorder = (ShutdownRecorder) slots[0];
        shutdownRecorder.setListeners(listeners);
    }

}
