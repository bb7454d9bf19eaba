/*
 * Adds two routes on the path /graphql at startup. For each route, deploy_0 creates a handler from
 * a route handler class name and builds a RouteMatcher for the path with three empty string
 * arrays. It then turns that matcher and a body handler read from the context into a route
 * function. The handler and the function are each stored under their own key. Both routes use the
 * same body handler, read from proxykey68.
 */
package io.quarkus.deployment.steps;

import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.web.runtime.RouteMatcher;
import io.quarkus.vertx.web.runtime.VertxWebRecorder;
import io.vertx.core.Handler;

public class ReactiveRoutesProcessor$addAdditionalRoutes1263278936 implements
        StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("ReactiveRoutesProcessor.addAdditionalRoutes");
        deploy_0(startupContext, new Object[12]);
    }

    public void deploy_0(StartupContext startupContext, final Object[] slots) {
        slots[0] = new VertxWebRecorder();
        VertxWebRecorder vertxWebRecorder = (VertxWebRecorder) slots[0];

        String apolloBeanClass = "org.kie.kogito.index.vertx.ReactiveGraphqlRouterProducer_RouteHandler_apolloWSHandler_3cc71fae961a9a12f769f79a30d514bb38e4ac54";
        startupContext.putValue("proxykey121", vertxWebRecorder.createHandler(apolloBeanClass));
        slots[2] = new String[0];
        slots[3] = new String[0];
        slots[4] = new String[0];
        // The second argument is null and the three arrays are empty. The last int is 1 here and 2
        // for the second matcher on the same path.
        slots[5] = new RouteMatcher("/graphql", null, ((String[]) slots[3]),
                ((String[]) slots[4]), ((String[]) slots[2]), 1);
        slots[6] = slots[5];

        RouteMatcher apolloRouteMatcher = (RouteMatcher) slots[6];
        // A Vert.x Handler must already be stored under proxykey68, or the cast fails. The second
        // route reads the same key again.
        Handler apolloBodyHandler = (Handler) startupContext.getValue("proxykey68");
        startupContext.putValue("proxykey123",
                vertxWebRecorder.createRouteFunction(apolloRouteMatcher, apolloBodyHandler));

        // The second route repeats the same steps with a different handler class, storing under
        // proxykey124 and proxykey125.
        String graphQlBeanClass = "org.kie.kogito.index.vertx.ReactiveGraphqlRouterProducer_RouteHandler_graphQLHandler_034cb31bd975343875f35d49853f5fa273e4711e";
        startupContext.putValue("proxykey124", vertxWebRecorder.createHandler(graphQlBeanClass));
        slots[7] = new String[0];
        slots[8] = new String[0];
        slots[9] = new String[0];
        slots[10] = new RouteMatcher("/graphql", null, ((String[]) slots[8]),
                ((String[]) slots[9]), ((String[]) slots[7]), 2);
        slots[11] = slots[10];

        RouteMatcher graphQlRouteMatcher = (RouteMatcher) slots[11];
        Handler graphQlBodyHandler = (Handler) startupContext.getValue("proxykey68");
        startupContext.putValue("proxykey125",
                vertxWebRecorder.createRouteFunction(graphQlRouteMatcher, graphQlBodyHandler));
    }

}
