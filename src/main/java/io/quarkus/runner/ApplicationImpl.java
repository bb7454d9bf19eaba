/*
 * Starts the program in three phases. First it fills a StartupContext with the bean container, a
 * body handler and a graceful-shutdown filter. Next it deploys six startup tasks in a fixed order
 * against that context. Last it reads the route functions and handlers those tasks stored, puts
 * them on a Vert.x router behind the filter, and blocks until the server listens on the configured
 * port. doStop closes Vert.x and then the bean container.
 */
package io.quarkus.runner;

import io.quarkus.arc.Arc;
import io.quarkus.arc.runtime.ArcRecorder;
import io.quarkus.deployment.steps.JaxrsClientReactiveProcessor$setupClientProxies_1043015507;
import io.quarkus.deployment.steps.MessageBundleProcessor$initBundleContext87446725;
import io.quarkus.deployment.steps.QuteProcessor$initialize_2124382597;
import io.quarkus.deployment.steps.ReactiveRoutesProcessor$addAdditionalRoutes1263278936;
import io.quarkus.deployment.steps.SecurityProcessor$gatherSecurityChecks_364299317;
import io.quarkus.deployment.steps.ShutdownListenerBuildStep$setupShutdown_1209845420;
import io.quarkus.runtime.Application;
import io.quarkus.runtime.Quarkus;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;
import io.quarkus.vertx.http.runtime.filters.GracefulShutdownFilter;
import io.quarkus.vertx.http.runtime.filters.QuarkusRequestWrapper;
import io.vertx.core.Handler;
import io.vertx.core.Vertx;
import io.vertx.core.http.HttpServerOptions;
import io.vertx.ext.web.Route;
import io.vertx.ext.web.Router;
import io.vertx.ext.web.RoutingContext;
import io.vertx.ext.web.handler.BodyHandler;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import org.eclipse.microprofile.config.ConfigProvider;

/**
 * The program's start: stores what the earlier tasks of a full build would store, deploys the six
 * startup tasks, each after the values it reads, then serves their routes over HTTP.
 */
public class ApplicationImpl extends Application {

    /**
     * Set only near the end of doStart, after every task has deployed; doStop closes it.
     */
    private Vertx vertx;

    public ApplicationImpl() {
        super(false);
    }

    public static void main(String[] args) {
        Quarkus.run(args);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void doStart(String[] args) {
        StartupContext startupContext = new StartupContext();
        startupContext.setCommandLineArguments(args);
        // Any failure building the container is rethrown unchecked, so no task runs without it.
        try {
            startupContext.putValue("proxykey129",
                    new ArcRecorder().initBeanContainer(Arc.initialize(), Collections.emptyList()));
        } catch (Exception e) {
            throw new IllegalStateException("Unable to create the bean container", e);
        }
        startupContext.putValue("proxykey68", BodyHandler.create());
        // The same object is stored for the tasks and placed in front of the router below, so what
        // the tasks do to it applies to the live server.
        GracefulShutdownFilter shutdownFilter = new GracefulShutdownFilter();
        startupContext.putValue("proxykey141", shutdownFilter);

        // Order matters: a task may read values stored by an earlier one, and the route loop reads
        // values the tasks store.
        for (StartupTask task : new StartupTask[] {
                new JaxrsClientReactiveProcessor$setupClientProxies_1043015507(),
                new MessageBundleProcessor$initBundleContext87446725(),
                new QuteProcessor$initialize_2124382597(),
                new ReactiveRoutesProcessor$addAdditionalRoutes1263278936(),
                new SecurityProcessor$gatherSecurityChecks_364299317(),
                new ShutdownListenerBuildStep$setupShutdown_1209845420() }) {
            // An exception here ends doStart before Vert.x or the server exist.
            task.deploy(startupContext);
        }

        vertx = Vertx.vertx();
        Router router = Router.router(vertx);
        // Each route function ("proxykey123", "proxykey125") gets the handler stored beside it.
        for (String[] keys : new String[][] { { "proxykey123", "proxykey121" }, { "proxykey125", "proxykey124" } }) {
            ((Function<Router, Route>) startupContext.getValue(keys[0])).apply(router)
                    .handler((Handler<RoutingContext>) startupContext.getValue(keys[1]));
        }
        // The filter hands accepted requests on to the router, so every request passes the filter
        // first.
        shutdownFilter.next(router);
        // Read from configuration, 8080 when unset; the test sets it as a system property to a
        // free port.
        int port = ConfigProvider.getConfig().getOptionalValue("quarkus.http.port", Integer.class).orElse(8080);
        // Offering the graphql-ws subprotocol lets WebSocket clients that ask for it connect; join
        // blocks until listening and rethrows a bind failure.
        vertx.createHttpServer(new HttpServerOptions().setWebSocketSubProtocols(List.of("graphql-ws")))
                // The filter reads each request as a QuarkusRequestWrapper, to know when it is done.
                .requestHandler(request -> shutdownFilter.handle(new QuarkusRequestWrapper(request, (cookie, r) -> {})))
                .listen(port).toCompletionStage().toCompletableFuture().join();
    }

    @Override
    protected void doStop() {
        // Vert.x closes first, so the server stops before the bean container its handlers use is
        // shut down.
        vertx.close().toCompletionStage().toCompletableFuture().join();
        Arc.shutdown();
    }

    @Override
    public String getName() {
        return "startup-steps";
    }

}
