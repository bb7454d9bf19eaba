/*
 * Builds the security check lookup for four security interceptors at startup. deploy_0 first
 * creates two checks of each kind (roles allowed, permit all, authenticated, deny all) and stores
 * each under its own key. It then stores one builder under proxykey92. For each interceptor it
 * adds two entries to that builder: the no-argument constructor "<init>" and intercept, which
 * takes an InvocationContext. Each entry is bound to its own check. create is called last, once
 * all eight entries are in.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.RuntimeValue;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.security.runtime.SecurityCheckRecorder;
import io.quarkus.security.spi.runtime.SecurityCheck;

public class SecurityProcessor$gatherSecurityChecks_364299317 implements
        StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("SecurityProcessor.gatherSecurityChecks");
        deploy_0(startupContext, new Object[12]);
    }

    public void deploy_0(StartupContext startupContext, final Object[] slots) {
        slots[0] = new SecurityCheckRecorder();
        slots[2] = new String[] { "" };
        String[] roles = (String[]) slots[2];

        SecurityCheckRecorder securityCheckRecorder = (SecurityCheckRecorder) slots[0];

        // The two roles-allowed checks come from two separate one-element arrays. proxykey83 is
        // used for the constructor entry and proxykey84 for the intercept entry.
        startupContext.putValue("proxykey83", securityCheckRecorder.rolesAllowed(roles));
        slots[3] = new String[] { "" };
        String[] interceptRoles = (String[]) slots[3];

        startupContext.putValue("proxykey84", securityCheckRecorder.rolesAllowed(interceptRoles));
        // Each kind is created twice, not shared, so every addMethod entry gets its own check:
        // 85/86 permit all, 87/88 authenticated, 89/90 deny all.
        startupContext.putValue("proxykey85", securityCheckRecorder.permitAll());
        startupContext.putValue("proxykey86", securityCheckRecorder.permitAll());
        startupContext.putValue("proxykey87", securityCheckRecorder.authenticated());
        startupContext.putValue("proxykey88", securityCheckRecorder.authenticated());
        startupContext.putValue("proxykey89", securityCheckRecorder.denyAll());
        startupContext.putValue("proxykey90", securityCheckRecorder.denyAll());

        // The builder must be stored before the first addMethod, because each entry reads it back
        // from this key.
        startupContext.putValue("proxykey92", securityCheckRecorder.newBuilder());
        // An empty parameter array marks the no-argument constructor, which the JVM names <init>.
        slots[4] = new String[] {};
        String[] denyAllInitParams = (String[]) slots[4];

        RuntimeValue denyAllInitBuilder = (RuntimeValue) startupContext.getValue("proxykey92");
        SecurityCheck denyAllInitCheck = (SecurityCheck) startupContext.getValue("proxykey89");
        // Each entry is identified by the declaring class name, the method name and the parameter
        // type names. The check is read from the context just above.
        securityCheckRecorder.addMethod(denyAllInitBuilder, "io.quarkus.security.runtime.interceptor.DenyAllInterceptor",
                "<init>", denyAllInitParams, denyAllInitCheck);
        // intercept takes one parameter, given by its fully qualified type name.
        slots[5] = new String[] { "javax.interceptor.InvocationContext" };
        String[] denyAllInterceptParams = (String[]) slots[5];

        RuntimeValue denyAllInterceptBuilder = (RuntimeValue) startupContext.getValue("proxykey92");
        SecurityCheck denyAllInterceptCheck = (SecurityCheck) startupContext.getValue("proxykey90");
        securityCheckRecorder.addMethod(denyAllInterceptBuilder,
                "io.quarkus.security.runtime.interceptor.DenyAllInterceptor", "intercept", denyAllInterceptParams,
                denyAllInterceptCheck);
        slots[6] = new String[] {};
        String[] rolesAllowedInitParams = (String[]) slots[6];

        RuntimeValue rolesAllowedInitBuilder = (RuntimeValue) startupContext.getValue("proxykey92");
        SecurityCheck rolesAllowedInitCheck = (SecurityCheck) startupContext.getValue("proxykey83");
        // The pattern repeats for RolesAllowedInterceptor, PermitAllInterceptor and
        // AuthenticatedInterceptor. Each pair takes the constructor check from the lower key and
        // the intercept check from the higher one.
        securityCheckRecorder.addMethod(rolesAllowedInitBuilder,
                "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "<init>", rolesAllowedInitParams,
                rolesAllowedInitCheck);
        slots[7] = new String[] { "javax.interceptor.InvocationContext" };
        String[] rolesAllowedInterceptParams = (String[]) slots[7];

        RuntimeValue rolesAllowedInterceptBuilder = (RuntimeValue) startupContext.getValue("proxykey92");
        SecurityCheck rolesAllowedInterceptCheck = (SecurityCheck) startupContext.getValue("proxykey84");
        securityCheckRecorder.addMethod(rolesAllowedInterceptBuilder,
                "io.quarkus.security.runtime.interceptor.RolesAllowedInterceptor", "intercept",
                rolesAllowedInterceptParams, rolesAllowedInterceptCheck);
        slots[8] = new String[] {};
        String[] permitAllInitParams = (String[]) slots[8];

        RuntimeValue permitAllInitBuilder = (RuntimeValue) startupContext.getValue("proxykey92");
        SecurityCheck permitAllInitCheck = (SecurityCheck) startupContext.getValue("proxykey85");
        securityCheckRecorder.addMethod(permitAllInitBuilder,
                "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "<init>", permitAllInitParams,
                permitAllInitCheck);
        slots[9] = new String[] { "javax.interceptor.InvocationContext" };
        String[] permitAllInterceptParams = (String[]) slots[9];

        RuntimeValue permitAllInterceptBuilder = (RuntimeValue) startupContext.getValue("proxykey92");
        SecurityCheck permitAllInterceptCheck = (SecurityCheck) startupContext.getValue("proxykey86");
        securityCheckRecorder.addMethod(permitAllInterceptBuilder,
                "io.quarkus.security.runtime.interceptor.PermitAllInterceptor", "intercept", permitAllInterceptParams,
                permitAllInterceptCheck);
        slots[10] = new String[] {};
        String[] authenticatedInitParams = (String[]) slots[10];

        RuntimeValue authenticatedInitBuilder = (RuntimeValue) startupContext.getValue("proxykey92");
        SecurityCheck authenticatedInitCheck = (SecurityCheck) startupContext.getValue("proxykey87");
        securityCheckRecorder.addMethod(authenticatedInitBuilder,
                "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "<init>", authenticatedInitParams,
                authenticatedInitCheck);
        slots[11] = new String[] { "javax.interceptor.InvocationContext" };
        String[] authenticatedInterceptParams = (String[]) slots[11];

        RuntimeValue authenticatedInterceptBuilder = (RuntimeValue) startupContext.getValue("proxykey92");
        SecurityCheck authenticatedInterceptCheck = (SecurityCheck) startupContext.getValue("proxykey88");
        securityCheckRecorder.addMethod(authenticatedInterceptBuilder,
                "io.quarkus.security.runtime.interceptor.AuthenticatedInterceptor", "intercept",
                authenticatedInterceptParams, authenticatedInterceptCheck);
        // The builder read here is the same one stored under proxykey92, which all eight addMethod
        // calls filled.
        RuntimeValue securityCheckBuilder = (RuntimeValue) startupContext.getValue("proxykey92");
        securityCheckRecorder.create(securityCheckBuilder);
    }

}
