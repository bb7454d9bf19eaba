/*
 * Starts one ApplicationImpl on a free port for the whole class and checks what each startup task
 * left behind. The tests cover GraphQL over HTTP and WebSocket, the REST client's JSON writer and
 * reader, the message bundle and template contexts read from fresh StartupContexts, the security
 * checks held in the recorder's storage, and the shutdown listener. Every test except the shutdown
 * test uses the running server or static state. The shutdown test is ordered last, because after
 * it the server refuses requests.
 */
package io.quarkus.runner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.quarkus.deployment.steps.MessageBundleProcessor$initBundleContext87446725;
import io.quarkus.deployment.steps.QuteProcessor$initialize_2124382597;
import io.quarkus.qute.runtime.MessageBundleRecorder.BundleContext;
import io.quarkus.qute.runtime.QuteRecorder.QuteContext;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.shutdown.ShutdownRecorder;
import io.quarkus.security.identity.SecurityIdentity;
import io.quarkus.security.runtime.QuarkusSecurityIdentity;
import io.quarkus.security.runtime.SecurityCheckRecorder;
import io.quarkus.security.spi.runtime.MethodDescription;
import io.vertx.core.Vertx;
import io.vertx.core.http.WebSocket;
import io.vertx.core.http.WebSocketConnectOptions;
import io.vertx.core.json.JsonObject;

import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * One test per startup task, against the program as {@link ApplicationImpl} starts it.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ApplicationImplTest {

    /**
     * Shared by all tests: started once in start, stopped once in stop.
     */
    static final ApplicationImpl application = new ApplicationImpl();
    static String url;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 makes the OS pick a free port; the socket closes before start so the server can
        // bind that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            // Set before start, because ApplicationImpl reads the port through ConfigProvider.
            System.setProperty("quarkus.http.port", String.valueOf(socket.getLocalPort()));
            url = "http://localhost:" + socket.getLocalPort() + "/graphql";
        }
        application.start(new String[0]);
    }

    @AfterAll
    static void stop() {
        // stop runs doStop, which closes the server and the bean container.
        application.stop();
    }

    /**
     * Sends the query in a JSON body {"query": ...} with a new JDK HttpClient each call.
     */
    static HttpResponse<String> post(String query) throws Exception {
        return HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(url))
                .header("Content-Type", "application/json")
                .POST(HttpRequest.BodyPublishers.ofString(new JsonObject().put("query", query).encode())).build(),
                HttpResponse.BodyHandlers.ofString());
    }

    @Test
    void graphqlRoutesAnswerOverHttpAndWebSocket() throws Exception {
        // __typename needs no resolver, so the root type name is the whole answer.
        assertEquals("{\"data\":{\"__typename\":\"Query\"}}", post("{__typename}").body());
        // A field the schema lacks fails validation, and the error carries its classification.
        assertTrue(post("{unknown}").body().contains("\"classification\":\"ValidationError\""));

        // A separate Vert.x instance acts as the client; it is closed in finally.
        Vertx vertx = Vertx.vertx();
        try {
            BlockingQueue<JsonObject> messages = new LinkedBlockingQueue<>();
            // The get gives up after 10 seconds rather than waiting forever for the upgrade.
            WebSocket socket = vertx.createHttpClient().webSocket(new WebSocketConnectOptions()
                    .setPort(URI.create(url).getPort()).setURI("/graphql").addSubProtocol("graphql-ws"))
                    .toCompletionStage().toCompletableFuture().get(10, TimeUnit.SECONDS);
            // Messages arrive on a client thread and are queued; poll returns null after 10
            // seconds, which then fails at getString.
            socket.textMessageHandler(message -> messages.add(new JsonObject(message)));
            // In the graphql-ws exchange, start is sent only after connection_init is
            // acknowledged.
            socket.writeTextMessage("{\"type\":\"connection_init\"}");
            assertEquals("connection_ack", messages.poll(10, TimeUnit.SECONDS).getString("type"));
            // The id names this operation; its data reply comes back with type "data".
            socket.writeTextMessage("{\"id\":\"1\",\"type\":\"start\",\"payload\":{\"query\":\"{__typename}\"}}");
            JsonObject data;
            do { // skips the keep-alive messages ("ka") that follow the acknowledgement
                data = messages.poll(10, TimeUnit.SECONDS);
            } while ("ka".equals(data.getString("type")));
            assertEquals("data", data.getString("type"));
            assertEquals("Query", data.getJsonObject("payload").getJsonObject("data").getString("__typename"));
        } finally {
            vertx.close();
        }
    }

    /**
     * A public class with a public field, so the JSON writer can serialize it as
     * {"query":"{__typename}"}.
     */
    public static class Query {
        public String query = "{__typename}";
    }

    @Test
    void restClientWritesAndReadsJson() {
        Client client = ClientBuilder.newClient();
        try {
            // Posts an object and reads a Map, then posts and reads a Vert.x JsonObject, checking
            // both directions of the client's JSON handling.
            Map<?, ?> answer = client.target(url).request().post(Entity.json(new Query()), Map.class);
            assertEquals(Map.of("data", Map.of("__typename", "Query")), answer);
            JsonObject json = client.target(url).request()
                    .post(Entity.json(new JsonObject().put("query", "{__typename}")), JsonObject.class);
            assertEquals("Query", json.getJsonObject("data").getString("__typename"));
        } finally {
            client.close();
        }
    }

    @Test
    void messageBundleContextIsEmpty() {
        // A fresh context with only this task deployed, apart from the running application's
        // context.
        StartupContext context = new StartupContext();
        new MessageBundleProcessor$initBundleContext87446725().deploy(context);
        // The task stores a Supplier under this key, and its result holds the recorded bundle
        // data, here two empty maps.
        BundleContext bundle = (BundleContext) ((Supplier<?>) context.getValue("proxykey95")).get();
        assertEquals(Map.of(), bundle.getMessageTemplates());
        assertEquals(Map.of(), bundle.getBundleInterfaces());
    }

    @Test
    void quteContextListsResolversTemplateAndVariant() {
        StartupContext context = new StartupContext();
        new QuteProcessor$initialize_2124382597().deploy(context);
        QuteContext qute = (QuteContext) ((Supplier<?>) context.getValue("proxykey113")).get();
        List<String> resolvers = qute.getResolverClasses();
        // Only a fragment of each resolver name is checked, because each full name goes on after
        // the underscore.
        assertEquals(20, resolvers.size());
        assertTrue(resolvers.get(0).contains("CollectionTemplateExtensions_Extension_ValueResolver_takeLast_"));
        assertTrue(resolvers.get(19).contains("MapTemplateExtensions_Extension_ValueResolver_get_"));
        // Exactly one template is expected, and its variant key is the path minus ".xml": a path
        // p.xml gives {p: [p.xml]}.
        String path = qute.getTemplatePaths().get(0);
        assertEquals(List.of(path), qute.getTemplatePaths());
        assertEquals(List.of(), qute.getTags());
        assertEquals(Map.of(path.replace(".xml", ""), List.of(path)), qute.getVariants());
    }

    /**
     * Describes a method the way the storage keys its checks: interceptor class, method name, and
     * parameter types, none for <init> and one InvocationContext for intercept. A
     * SecurityException means denied; any other exception, such as a missing check, fails the
     * test.
     */
    static boolean allowed(String interceptor, String method, SecurityIdentity identity) {
        MethodDescription description = new MethodDescription("io.quarkus.security.runtime.interceptor." + interceptor,
                method, method.equals("<init>") ? new String[0] : new String[] { "javax.interceptor.InvocationContext" });
        try {
            SecurityCheckRecorder.getStorage().getSecurityCheck(description).apply(identity, description, new Object[0]);
            return true;
        } catch (SecurityException e) {
            return false;
        }
    }

    @Test
    void securityChecksOfTheFourInterceptors() {
        // Three identities in this order: anonymous, alice with a principal and no roles, and bob
        // with one role, the empty string.
        List<SecurityIdentity> identities = List.of(QuarkusSecurityIdentity.builder().setAnonymous(true).build(),
                QuarkusSecurityIdentity.builder().setPrincipal(() -> "alice").build(),
                QuarkusSecurityIdentity.builder().setPrincipal(() -> "bob").addRole("").build());
        // One sign per identity in that order, + allowed and - denied: for example "--+" lets only
        // bob, the one with a role, through, and "-++" turns away only the anonymous identity.
        Map.of("DenyAllInterceptor", "---", "RolesAllowedInterceptor", "--+", "PermitAllInterceptor", "+++",
                "AuthenticatedInterceptor", "-++").forEach((interceptor, expected) -> {
                    // The constructor and intercept must give the same answers.
                    for (String method : List.of("<init>", "intercept")) {
                        StringBuilder answers = new StringBuilder();
                        identities.forEach(identity -> answers.append(allowed(interceptor, method, identity) ? '+' : '-'));
                        assertEquals(expected, answers.toString(), interceptor + "." + method);
                    }
                });
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void requestAfterShutdownBeganIsRefused() throws Exception {
        // Starts the shutdown that the shutdown task set up; from then on the filter answers new
        // requests with 503.
        ShutdownRecorder.runShutdown();
        assertEquals(503, post("{__typename}").statusCode());
    }

}
