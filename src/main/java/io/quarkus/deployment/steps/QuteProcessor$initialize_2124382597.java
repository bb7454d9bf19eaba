/*
 * Builds the Qute template context at startup and stores it under proxykey113. deploy_0 gathers
 * four arguments in slots: a list of twenty value resolver class names, a list holding one
 * template path, an empty list, and a map from a template name to its variant paths. createContext
 * receives them in that order. Each argument must be read back from the slot it was last placed
 * in: 3, 5, 7 and 11.
 */
package io.quarkus.deployment.steps;

import io.quarkus.qute.runtime.QuteRecorder;
import io.quarkus.runtime.StartupContext;
import io.quarkus.runtime.StartupTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuteProcessor$initialize_2124382597 implements
        StartupTask {

    @Override
    public void deploy(StartupContext startupContext) {
        startupContext.setCurrentBuildStepName("QuteProcessor.initialize");
        deploy_0(startupContext, new Object[12]);
    }

    public void deploy_0(StartupContext startupContext, final Object[] slots) {
        slots[0] = new QuteRecorder();
        // Capacity 20 matches the twenty names added below, so the list needs no resize while it
        // is filled.
        slots[2] = new ArrayList<>(20);
        List list = (List) slots[2];

        // Entries are class names as plain strings, kept in the order they are added; any
        // misspelling surfaces only when the name is used.
        list.add("io.quarkus.qute.runtime.extensions.CollectionTemplateExtensions_Extension_ValueResolver_takeLast_61a55da54cd4263e9dff1c28f2ed031026e30ccf");
        list.add("io.quarkus.qute.runtime.extensions.NumberTemplateExtensions_Extension_ValueResolver_mod_bd066910099671b808afec3771a44518fddd2bc9");
        list.add("io.quarkus.qute.runtime.extensions.CollectionTemplateExtensions_Extension_ValueResolver_getByIndex_657afe9a25009c92a9bdafe71a002284cc5c15d2");
        list.add("io.quarkus.qute.runtime.extensions.TimeTemplateExtensions_Namespace_Extension_ValueResolver_714eea0f4c980736bde0065fe73f573487f08e3a_5");
        list.add("io.quarkus.qute.runtime.extensions.CollectionTemplateExtensions_Extension_ValueResolver_get_61a55da54cd4263e9dff1c28f2ed031026e30ccf");
        list.add("io.quarkus.qute.runtime.extensions.MapTemplateExtensions_Extension_ValueResolver_containsKey_c312eb3fc6948f9b67e43528a7682ca853ccafa2");
        list.add("io.quarkus.qute.runtime.extensions.CollectionTemplateExtensions_Extension_ValueResolver_take_61a55da54cd4263e9dff1c28f2ed031026e30ccf");
        list.add("io.quarkus.qute.runtime.extensions.ConfigTemplateExtensions_Namespace_Extension_ValueResolver_dfba7aade0868074c2861c98e2a9a92f3178a51b_6");
        list.add("io.quarkus.qute.runtime.extensions.ConfigTemplateExtensions_Namespace_Extension_ValueResolver_dfba7aade0868074c2861c98e2a9a92f3178a51b_7");
        list.add("io.quarkus.qute.runtime.extensions.StringTemplateExtensions_Namespace_Extension_ValueResolver_3442496b96dd01591a8cd44b1eec1368ab728aba_2");
        list.add("io.quarkus.qute.runtime.extensions.MapTemplateExtensions_Extension_ValueResolver_map_2916869ff3e33525b6b33460e43bcf5d56e2e69c");
        list.add("io.quarkus.qute.runtime.extensions.TimeTemplateExtensions_Extension_ValueResolver_format_20fff29d757fefef0946b2d3432680c31e8cb1e1");
        list.add("io.quarkus.qute.runtime.extensions.CollectionTemplateExtensions_Extension_ValueResolver_reversed_c79dcd7e0c0c2e87acbcdb6425088ca1593854ca");
        list.add("io.quarkus.qute.runtime.extensions.ConfigTemplateExtensions_Namespace_Extension_ValueResolver_dfba7aade0868074c2861c98e2a9a92f3178a51b_5");
        list.add("io.quarkus.qute.runtime.extensions.StringTemplateExtensions_Extension_ValueResolver_fmtInstance_0e0c8527d491c736ae8021d28078331a20315a36");
        list.add("io.quarkus.qute.runtime.extensions.StringTemplateExtensions_Extension_ValueResolver_fmtInstance_6f657fb2a556a9885d398f282d9ed1dab1b37921");
        list.add("io.quarkus.qute.runtime.extensions.TimeTemplateExtensions_Extension_ValueResolver_format_751439945e2ab1b1668ce644124b107cc3b9867b");
        list.add("io.quarkus.qute.runtime.extensions.TimeTemplateExtensions_Extension_ValueResolver_format_9d2fa65ff1dc33288b60815fc775a809a8f911d2");
        list.add("io.quarkus.qute.runtime.extensions.StringTemplateExtensions_Namespace_Extension_ValueResolver_3442496b96dd01591a8cd44b1eec1368ab728aba_3");
        list.add("io.quarkus.qute.runtime.extensions.MapTemplateExtensions_Extension_ValueResolver_get_bc0571c57a00283edd7750dce31b35b7894dab35");
        slots[3] = list;
        // Capacity 1 covers the single template path added next.
        slots[4] = new ArrayList<>(1);
        List templatePaths = (List) slots[4];

        templatePaths.add("kogito-cache-default.xml");
        slots[5] = templatePaths;
        // Slot 7 holds the same empty list as slot 6, not a copy. That list becomes the third
        // createContext argument.
        slots[6] = new ArrayList<>();
        slots[7] = slots[6];
        // The map is put in slot 10 before the variant list exists and is filled only after slot 9
        // holds that list, so the put below sees a complete list.
        slots[10] = new HashMap<>();
        slots[8] = new ArrayList<>();
        ArrayList variantPaths = (ArrayList) slots[8];

        variantPaths.add("kogito-cache-default.xml");
        slots[9] = variantPaths;
        HashMap map = (HashMap) slots[10];

        ArrayList variantPathsArg = (ArrayList) slots[9];
        // The key is the template path without its .xml extension. It maps to a list whose one
        // variant is that same full path.
        map.put("kogito-cache-default", variantPathsArg);
        slots[11] = map;
        QuteRecorder quteRecorder = (QuteRecorder) slots[0];
        List resolverClassesArg = (List) slots[3];
        List templatePathsArg = (List) slots[5];
        List emptyListArg = (List) slots[7];
        // The raw List and Map types carry no element types, so createContext gets unchecked
        // collections.
        Map mapArg = (Map) slots[11];
        startupContext.putValue("proxykey113",
                quteRecorder.createContext(resolverClassesArg, templatePathsArg, emptyListArg, mapArg));
    }

}
