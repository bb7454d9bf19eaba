/*
 * Sets up JSON body handling for the reactive REST client at startup, then initialises its client
 * proxies. deploy records the step name and passes deploy_0 a 16-entry slot array. deploy_0
 * creates one recorder and stores a new Serialisers registry under a context key. For each of
 * three target types (Object, JsonArray, JsonObject) it then creates a bean factory from the
 * BeanContainer and wraps it in a ResourceWriter and a ResourceReader for application/json at USER
 * priority. It registers each one against the registry. setupClientProxies runs last, with an
 * empty proxy map and an empty second map.
 */
package io.quarkus.deployment.steps;

import io.quarkus.arc.runtime.BeanContainer;
import io.quarkus.jaxrs.client.reactive.runtime.JaxrsClientReactiveRecorder;
import io.quarkus.resteasy.reactive.common.runtime.ResteasyReactiveCommonRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.Collections;
import java.util.HashMap;

import javax.ws.rs.Priorities;

import org.jboss.resteasy.reactive.common.core.Serialisers;
import org.jboss.resteasy.reactive.common.model.ResourceReader;
import org.jboss.resteasy.reactive.common.model.ResourceWriter;
import org.jboss.resteasy.reactive.spi.BeanFactory;

public class JaxrsClientReactiveProcessor$setupClientProxies_1043015507
        implements
        StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        // The step name is set before any work, so the context carries it for the rest of this
        // task.
        startupContext.setCurrentBuildStepName("JaxrsClientReactiveProcessor.setupClientProxies");
        // The array must be longer than the highest slot index written below, 15, or that
        // assignment throws ArrayIndexOutOfBoundsException.
        deploy_0(startupContext, new Object[16]);
    }

    public void deploy_0(StartupContext startupContext, final Object[] slots) {
        slots[0] = new JaxrsClientReactiveRecorder();
        JaxrsClientReactiveRecorder jaxrsClientReactiveRecorder = (JaxrsClientReactiveRecorder) slots[0];
        // The same object is used through its ResteasyReactiveCommonRecorder type for factory,
        // registerWriter and registerReader. The assignment compiles only because
        // JaxrsClientReactiveRecorder is that type.
        ResteasyReactiveCommonRecorder resteasyReactiveCommonRecorder = jaxrsClientReactiveRecorder;

        // The serialiser registry is stored first because every registerWriter and registerReader
        // call below uses it, read back under "proxykey142".
        startupContext.putValue("proxykey142", jaxrsClientReactiveRecorder.createSerializers());

        // The context must already hold a BeanContainer under this key, or this cast throws
        // ClassCastException. This one container feeds all six factory calls below.
        BeanContainer beanContainer = (BeanContainer) startupContext.getValue("proxykey129");
        // Each factory is stored under its own key and read straight back a few lines later. The
        // key in each putValue must match its getValue: 145 through 150, one per writer or reader.
        startupContext.putValue("proxykey145", resteasyReactiveCommonRecorder
                .factory("io.quarkus.rest.client.reactive.jackson.runtime.serialisers.ClientJacksonMessageBodyWriter",
                        beanContainer));

        // This is the writer for java.lang.Object. It handles application/json only, has builtin
        // false, and uses Priorities.USER, which is 5000 in JAX-RS.
        slots[2] = new ResourceWriter();
        ResourceWriter objectWriter = (ResourceWriter) slots[2];
        objectWriter.setMediaTypeStrings(Collections.singletonList("application/json"));
        BeanFactory objectWriterFactory = (BeanFactory) startupContext.getValue("proxykey145");
        objectWriter.setFactory(objectWriterFactory);
        objectWriter.setBuiltin(false);
        objectWriter.setPriority(Priorities.USER);
        slots[3] = objectWriter;

        // The registry is read back once here and reused for all six registrations that follow.
        Serialisers serialisers = (Serialisers) startupContext.getValue("proxykey142");
        // Types are keyed by fully qualified name as a string, not by Class, so the spelling must
        // match the target class exactly.
        resteasyReactiveCommonRecorder.registerWriter(serialisers, "java.lang.Object",
                ((ResourceWriter) slots[3]));

        startupContext.putValue("proxykey146", resteasyReactiveCommonRecorder
                .factory("io.quarkus.resteasy.reactive.jackson.runtime.serialisers.vertx.VertxJsonArrayBasicMessageBodyWriter",
                        beanContainer));

        // Same steps for io.vertx.core.json.JsonArray, using the factory stored under proxykey146.
        slots[4] = new ResourceWriter();
        ResourceWriter jsonArrayWriter = (ResourceWriter) slots[4];
        jsonArrayWriter.setMediaTypeStrings(Collections.singletonList("application/json"));
        BeanFactory jsonArrayWriterFactory = (BeanFactory) startupContext.getValue("proxykey146");
        jsonArrayWriter.setFactory(jsonArrayWriterFactory);
        jsonArrayWriter.setBuiltin(false);
        jsonArrayWriter.setPriority(Priorities.USER);
        slots[5] = jsonArrayWriter;

        resteasyReactiveCommonRecorder.registerWriter(serialisers, "io.vertx.core.json.JsonArray",
                ((ResourceWriter) slots[5]));

        startupContext.putValue("proxykey147", resteasyReactiveCommonRecorder
                .factory("io.quarkus.resteasy.reactive.jackson.runtime.serialisers.vertx.VertxJsonObjectBasicMessageBodyWriter",
                        beanContainer));

        // Same steps for io.vertx.core.json.JsonObject, using the factory stored under
        // proxykey147.
        slots[6] = new ResourceWriter();
        ResourceWriter jsonObjectWriter = (ResourceWriter) slots[6];
        jsonObjectWriter.setMediaTypeStrings(Collections.singletonList("application/json"));
        BeanFactory jsonObjectWriterFactory = (BeanFactory) startupContext.getValue("proxykey147");
        jsonObjectWriter.setFactory(jsonObjectWriterFactory);
        jsonObjectWriter.setBuiltin(false);
        jsonObjectWriter.setPriority(Priorities.USER);
        slots[7] = jsonObjectWriter;

        resteasyReactiveCommonRecorder.registerWriter(serialisers, "io.vertx.core.json.JsonObject",
                ((ResourceWriter) slots[7]));

        startupContext.putValue("proxykey148", resteasyReactiveCommonRecorder
                .factory("io.quarkus.resteasy.reactive.jackson.runtime.serialisers.JacksonBasicMessageBodyReader",
                        beanContainer));

        // The readers cover the same three types as the writers, with the same media type and
        // priority, but setBuiltin is true here where the writers use false.
        slots[8] = new ResourceReader();
        ResourceReader objectReader = (ResourceReader) slots[8];
        objectReader.setMediaTypeStrings(Collections.singletonList("application/json"));
        BeanFactory objectReaderFactory = (BeanFactory) startupContext.getValue("proxykey148");
        objectReader.setFactory(objectReaderFactory);
        objectReader.setBuiltin(true);
        objectReader.setPriority(Priorities.USER);
        slots[9] = objectReader;

        resteasyReactiveCommonRecorder.registerReader(serialisers, "java.lang.Object",
                ((ResourceReader) slots[9]));

        startupContext.putValue("proxykey149", resteasyReactiveCommonRecorder
                .factory("io.quarkus.resteasy.reactive.jackson.runtime.serialisers.vertx.VertxJsonArrayBasicMessageBodyReader",
                        beanContainer));

        slots[10] = new ResourceReader();
        ResourceReader jsonArrayReader = (ResourceReader) slots[10];
        jsonArrayReader.setMediaTypeStrings(Collections.singletonList("application/json"));
        BeanFactory jsonArrayReaderFactory = (BeanFactory) startupContext.getValue("proxykey149");
        jsonArrayReader.setFactory(jsonArrayReaderFactory);
        jsonArrayReader.setBuiltin(true);
        jsonArrayReader.setPriority(Priorities.USER);
        slots[11] = jsonArrayReader;

        resteasyReactiveCommonRecorder.registerReader(serialisers, "io.vertx.core.json.JsonArray",
                ((ResourceReader) slots[11]));

        startupContext.putValue("proxykey150", resteasyReactiveCommonRecorder
                .factory("io.quarkus.resteasy.reactive.jackson.runtime.serialisers.vertx.VertxJsonObjectBasicMessageBodyReader",
                        beanContainer));

        slots[12] = new ResourceReader();
        ResourceReader jsonObjectReader = (ResourceReader) slots[12];
        jsonObjectReader.setMediaTypeStrings(Collections.singletonList("application/json"));
        BeanFactory jsonObjectReaderFactory = (BeanFactory) startupContext.getValue("proxykey150");
        jsonObjectReader.setFactory(jsonObjectReaderFactory);
        jsonObjectReader.setBuiltin(true);
        jsonObjectReader.setPriority(Priorities.USER);
        slots[13] = jsonObjectReader;

        resteasyReactiveCommonRecorder.registerReader(serialisers, "io.vertx.core.json.JsonObject",
                ((ResourceReader) slots[13]));

        // The proxy map is created empty and passed on as is, so setupClientProxies receives no
        // entries in it. Its second argument is the immutable Collections.emptyMap.
        slots[14] = new HashMap<>();
        HashMap clientProxies = (HashMap) slots[14];

        slots[15] = clientProxies;

        jaxrsClientReactiveRecorder.setupClientProxies(clientProxies, Collections.emptyMap());
    }

}
