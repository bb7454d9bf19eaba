/*
 * Creates the message bundle context at startup and stores it in the StartupContext under
 * proxykey95. Both maps passed to createContext, the message templates and the bundle interfaces,
 * are new and empty.
 */
package io.quarkus.deployment.steps;

import io.quarkus.qute.runtime.MessageBundleRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.HashMap;

public class MessageBundleProcessor$initBundleContext87446725 implements
        StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("MessageBundleProcessor.initBundleContext");
        // Six slots cover index 5, the highest one written in deploy_0.
        deploy_0(startupContext, new Object[6]);
    }

    public void deploy_0(StartupContext startupContext, final Object[] slots) {
        slots[0] = new MessageBundleRecorder();
        slots[2] = new HashMap<>();
        HashMap messageTemplates = (HashMap) slots[2];

        slots[3] = messageTemplates;

        slots[4] = new HashMap<>();
        HashMap bundleInterfaces = (HashMap) slots[4];

        slots[5] = bundleInterfaces;

        MessageBundleRecorder messageBundleRecorder = (MessageBundleRecorder) slots[0];
        startupContext.putValue("proxykey95", messageBundleRecorder.createContext(messageTemplates, bundleInterfaces));
    }

}
