/*
 * Keeps named realizer configurations, each a fixed set of slots filled from a map keyed by Class,
 * and applies them to painter chains. A configuration is built by createConfiguration, stored by
 * name, looked up by getConfiguration and assigned to a chain. After that, refreshRealizer lets
 * the chain reconfigure itself. Key classes are loaded by name on first use and cached in
 * PainterChain's static fields, which both the lookup path and the build path share. A separate
 * configuration named DEFAULT is held apart from the named map.
 */
package app.graph;

import a.G.*;
import a.G.a.aA;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * RealizerRegistry - manages named realizer configurations and the default configuration.
 */
public final class RealizerRegistry {
    /**
     * Created once and never put into the configurations map, so getConfiguration("DEFAULT")
     * throws unless a configuration of that name has been added.
     */
    private final RealizerConfiguration defaultConfiguration;
    /**
     * Maps each name to its configuration object.
     */
    Map configurations;
    /**
     * A read-only live view of the map's keys, so names added or removed later show up without
     * rebuilding it.
     */
    Set configurationNames;

    /**
     * Reached only through the package constructor that takes a MarkerHolder.
     */
    private RealizerRegistry() {
        defaultConfiguration = new RealizerConfiguration("DEFAULT");
        configurations = new HashMap();
        configurationNames = Collections.unmodifiableSet(configurations.keySet());
    }

    /**
     * Gives callers an empty map to fill with key class to implementation entries before passing
     * it to addConfiguration.
     */
    public Map newConfigurationMap() {
        return new HashMap();
    }

    /**
     * The map is read once while building; changing it afterwards does not alter the stored
     * configuration, since each slot holds the value looked up at build time.
     */
    public void addConfiguration(String name, Map map) {
        RealizerConfiguration configuration = createConfiguration(name, map);
        // put replaces any configuration already stored under this name; chains holding the old
        // one are not refreshed.
        configurations.put(name, configuration);
    }

    /**
     * Returns the value in the slot whose key class is exactly clazz, or null for an unmatched
     * class. Classes are compared by identity, so passing a subclass or an implementing class of a
     * key class returns null rather than the slot.
     */
    public Object getConfigurationValue(String name, Class clazz) {
        RealizerConfiguration configuration = (RealizerConfiguration) configurations.get(name);
        // An unknown name yields null here instead of the IllegalArgumentException that
        // getConfiguration throws.
        if (configuration == null) {
            return null;
        }
        // Each key class is loaded on first use and cached in PainterChain, so later calls skip
        // the load; the same pattern repeats for every slot below.
        Class keyClass;
        if (PainterChain.painterClass == null) {
            keyClass = PainterChain.painterClass = PainterChain.loadClass("a.G.Gf");
        } else {
            keyClass = PainterChain.painterClass;
        }
        if (clazz == keyClass) {
            return configuration.painter;
        }
        Class keyClass2;
        if (PainterChain.qhClass == null) {
            keyClass2 = PainterChain.qhClass = PainterChain.loadClass("a.G.qH");
        } else {
            keyClass2 = PainterChain.qhClass;
        }
        if (clazz == keyClass2) return configuration.qhHandler;
        Class keyClass3;
        if (PainterChain.uwClass == null) {
            keyClass3 = PainterChain.uwClass = PainterChain.loadClass("a.G.Uw");
        } else {
            keyClass3 = PainterChain.uwClass;
        }
        if (clazz == keyClass3) return configuration.uwHandler;
        Class keyClass4;
        if (PainterChain.portPainterClass == null) {
            keyClass4 = PainterChain.portPainterClass = PainterChain.loadClass("a.G.wp");
        } else {
            keyClass4 = PainterChain.portPainterClass;
        }
        if (clazz == keyClass4) return configuration.portPainter;
        Class keyClass5;
        if (PainterChain.containsTestClass == null) {
            keyClass5 = PainterChain.containsTestClass = PainterChain.loadClass("a.G.wK");
        } else {
            keyClass5 = PainterChain.containsTestClass;
        }
        if (clazz == keyClass5) return configuration.containsTest;
        Class keyClass6;
        if (PainterChain.intersectionTestClass == null) {
            keyClass6 = PainterChain.intersectionTestClass = PainterChain.loadClass("a.G.qL");
        } else {
            keyClass6 = PainterChain.intersectionTestClass;
        }
        if (clazz == keyClass6) return configuration.intersectionTest;
        Class keyClass7;
        if (PainterChain.wdClass == null) {
            keyClass7 = PainterChain.wdClass = PainterChain.loadClass("a.G.Wd");
        } else {
            keyClass7 = PainterChain.wdClass;
        }
        if (clazz == keyClass7) return configuration.wdHandler;
        Class keyClass8;
        if (PainterChain.ucClass == null) {
            keyClass8 = PainterChain.ucClass = PainterChain.loadClass("a.G.UC");
        } else {
            keyClass8 = PainterChain.ucClass;
        }
        if (clazz == keyClass8) return configuration.ucHandler;
        Class keyClass9;
        if (PainterChain.niClass == null) {
            keyClass9 = PainterChain.niClass = PainterChain.loadClass("a.G.nI");
        } else {
            keyClass9 = PainterChain.niClass;
        }
        if (clazz == keyClass9) return configuration.niHandler;
        Class keyClass10;
        if (PainterChain.udClass == null) {
            keyClass10 = PainterChain.udClass = PainterChain.loadClass("a.G.UD");
        } else {
            keyClass10 = PainterChain.udClass;
        }
        if (clazz == keyClass10) return configuration.udHandler;
        Class keyClass11;
        if (PainterChain.dClass == null) {
            keyClass11 = PainterChain.dClass = PainterChain.loadClass("a.G.d");
        } else {
            keyClass11 = PainterChain.dClass;
        }
        if (clazz == keyClass11) return configuration.dHandler;
        Class keyClass12;
        if (PainterChain.aaClass == null) {
            keyClass12 = PainterChain.aaClass = PainterChain.loadClass("a.G.a.aA");
        } else {
            keyClass12 = PainterChain.aaClass;
        }
        if (clazz == keyClass12) return configuration.aaHandler;
        Class keyClass13;
        if (PainterChain.gcClass == null) {
            keyClass13 = PainterChain.gcClass = PainterChain.loadClass("a.G.Gc");
        } else {
            keyClass13 = PainterChain.gcClass;
        }
        if (clazz == keyClass13) return configuration.gcHandler;
        Class keyClass14;
        if (PainterChain.initializerClass == null) {
            keyClass14 = PainterChain.initializerClass = PainterChain.loadClass("a.G.w2");
        } else {
            keyClass14 = PainterChain.initializerClass;
        }
        // This is the slot that refreshRealizer calls before notifying the chain.
        if (clazz == keyClass14) return configuration.initializer;
        Class keyClass15;
        if (PainterChain.xjClass == null) {
            keyClass15 = PainterChain.xjClass = PainterChain.loadClass("a.G.XJ");
        } else {
            keyClass15 = PainterChain.xjClass;
        }
        if (clazz == keyClass15) return configuration.xjHandler;
        Class keyClass16;
        if (PainterChain.akClass == null) {
            keyClass16 = PainterChain.akClass = PainterChain.loadClass("a.G.Ak");
        } else {
            keyClass16 = PainterChain.akClass;
        }
        if (clazz == keyClass16) return configuration.akHandler;
        Class keyClass17;
        if (PainterChain.grClass == null) {
            keyClass17 = PainterChain.grClass = PainterChain.loadClass("a.G.GR");
        } else {
            keyClass17 = PainterChain.grClass;
        }
        if (clazz == keyClass17) return configuration.grHandler;
        // Reached when clazz is none of the seventeen key classes.
        return null;
    }

    /**
     * Returns the configuration built in the constructor; the field is final, so it is always the
     * same object.
     */
    RealizerConfiguration getDefaultConfiguration() {
        return defaultConfiguration;
    }

    /**
     * Unlike getConfigurationValue, an unknown name is an error here: for a missing "Box" the
     * message ends with "Box" in quotes.
     */
    RealizerConfiguration getConfiguration(String name) {
        RealizerConfiguration configuration = (RealizerConfiguration) configurations.get(name);
        if (configuration == null) {
            throw new IllegalArgumentException(new StringBuffer()
                    .append("Given configuration for GenericNodeRealizer does not exist: \"").append(name).append("\"")
                    .toString());
        }
        return configuration;
    }

    public void applyConfiguration(PainterChain chain, String configurationName) {
        RealizerConfiguration configuration = getConfiguration(configurationName);
        // Configurations are compared by identity, so applying the one a chain already holds does
        // nothing. A configuration re-added under the same name is a new object and does trigger a
        // refresh.
        if (chain.configuration != configuration) {
            chain.configuration = configuration;
            // Runs only after the assignment, so the initializer and the chain's callbacks see the
            // new configuration.
            refreshRealizer(chain);
        }
    }

    /**
     * Callers cannot modify the returned set; use addConfiguration and removeConfiguration
     * instead.
     */
    public Set getConfigurationNames() {
        return configurationNames;
    }

    /**
     * Chains that already hold this configuration keep their reference; only later lookups by this
     * name fail.
     */
    public void removeConfiguration(String name) {
        configurations.remove(name);
    }

    /**
     * Order: the optional initializer configures the chain first, then configurationChanged, then
     * refreshState. A null initializer skips only the first step.
     */
    static void refreshRealizer(PainterChain chain) {
        w2 initializer = chain.configuration.initializer;
        if (initializer != null) {
            initializer.configure(chain);
        }
        chain.configurationChanged();
        chain.refreshState();
    }

    /**
     * Builds a configuration that is not registered under the name and installs it on the chain,
     * refreshing unconditionally, unlike applyConfiguration.
     */
    static void setRealizerConfiguration(PainterChain chain, String configurationName, Map map) {
        // The old configuration is dropped without any call on it; only the new one's initializer
        // runs.
        chain.configuration = createConfiguration(configurationName, map);
        refreshRealizer(chain);
    }

    /**
     * Each slot is filled from the map entry keyed by its class. A missing key leaves the slot
     * null, and keys that match no slot are ignored. A value of the wrong type fails its cast with
     * ClassCastException during building.
     */
    private static RealizerConfiguration createConfiguration(String name, Map map) {
        RealizerConfiguration configuration = new RealizerConfiguration(name);
        Class keyClass;
        if (PainterChain.painterClass == null) {
            keyClass = PainterChain.painterClass = PainterChain.loadClass("a.G.Gf");
        } else {
            keyClass = PainterChain.painterClass;
        }
        Class keyClass2;
        configuration.painter = (Gf) map.get(keyClass);
        if (PainterChain.qhClass == null) {
            keyClass2 = PainterChain.qhClass = PainterChain.loadClass("a.G.qH");
        } else {
            keyClass2 = PainterChain.qhClass;
        }
        Class keyClass3;
        configuration.qhHandler = (qH) map.get(keyClass2);
        if (PainterChain.uwClass == null) {
            keyClass3 = PainterChain.uwClass = PainterChain.loadClass("a.G.Uw");
        } else {
            keyClass3 = PainterChain.uwClass;
        }
        Class keyClass4;
        configuration.uwHandler = (Uw) map.get(keyClass3);
        if (PainterChain.portPainterClass == null) {
            keyClass4 = PainterChain.portPainterClass = PainterChain.loadClass("a.G.wp");
        } else {
            keyClass4 = PainterChain.portPainterClass;
        }
        Class keyClass5;
        configuration.portPainter = (wp) map.get(keyClass4);
        if (PainterChain.containsTestClass == null) {
            keyClass5 = PainterChain.containsTestClass = PainterChain.loadClass("a.G.wK");
        } else {
            keyClass5 = PainterChain.containsTestClass;
        }
        Class keyClass6;
        configuration.containsTest = (wK) map.get(keyClass5);
        if (PainterChain.intersectionTestClass == null) {
            keyClass6 = PainterChain.intersectionTestClass = PainterChain.loadClass("a.G.qL");
        } else {
            keyClass6 = PainterChain.intersectionTestClass;
        }
        Class keyClass7;
        configuration.intersectionTest = (qL) map.get(keyClass6);
        if (PainterChain.wdClass == null) {
            keyClass7 = PainterChain.wdClass = PainterChain.loadClass("a.G.Wd");
        } else {
            keyClass7 = PainterChain.wdClass;
        }
        Class keyClass8;
        configuration.wdHandler = (Wd) map.get(keyClass7);
        if (PainterChain.ucClass == null) {
            keyClass8 = PainterChain.ucClass = PainterChain.loadClass("a.G.UC");
        } else {
            keyClass8 = PainterChain.ucClass;
        }
        Class keyClass9;
        configuration.ucHandler = (UC) map.get(keyClass8);
        if (PainterChain.niClass == null) {
            keyClass9 = PainterChain.niClass = PainterChain.loadClass("a.G.nI");
        } else {
            keyClass9 = PainterChain.niClass;
        }
        Class keyClass10;
        configuration.niHandler = (nI) map.get(keyClass9);
        if (PainterChain.udClass == null) {
            keyClass10 = PainterChain.udClass = PainterChain.loadClass("a.G.UD");
        } else {
            keyClass10 = PainterChain.udClass;
        }
        Class keyClass11;
        configuration.udHandler = (UD) map.get(keyClass10);
        if (PainterChain.dClass == null) {
            keyClass11 = PainterChain.dClass = PainterChain.loadClass("a.G.d");
        } else {
            keyClass11 = PainterChain.dClass;
        }
        Class keyClass12;
        configuration.dHandler = (d) map.get(keyClass11);
        if (PainterChain.aaClass == null) {
            keyClass12 = PainterChain.aaClass = PainterChain.loadClass("a.G.a.aA");
        } else {
            keyClass12 = PainterChain.aaClass;
        }
        Class keyClass13;
        configuration.aaHandler = (aA) map.get(keyClass12);
        if (PainterChain.gcClass == null) {
            keyClass13 = PainterChain.gcClass = PainterChain.loadClass("a.G.Gc");
        } else {
            keyClass13 = PainterChain.gcClass;
        }
        Class keyClass14;
        configuration.gcHandler = (Gc) map.get(keyClass13);
        if (PainterChain.initializerClass == null) {
            keyClass14 = PainterChain.initializerClass = PainterChain.loadClass("a.G.w2");
        } else {
            keyClass14 = PainterChain.initializerClass;
        }
        Class keyClass15;
        // A null initializer is allowed; refreshRealizer checks for it.
        configuration.initializer = (w2) map.get(keyClass14);
        if (PainterChain.xjClass == null) {
            keyClass15 = PainterChain.xjClass = PainterChain.loadClass("a.G.XJ");
        } else {
            keyClass15 = PainterChain.xjClass;
        }
        Class keyClass16;
        configuration.xjHandler = (XJ) map.get(keyClass15);
        if (PainterChain.akClass == null) {
            keyClass16 = PainterChain.akClass = PainterChain.loadClass("a.G.Ak");
        } else {
            keyClass16 = PainterChain.akClass;
        }
        Class keyClass17;
        configuration.akHandler = (Ak) map.get(keyClass16);
        if (PainterChain.grClass == null) {
            keyClass17 = PainterChain.grClass = PainterChain.loadClass("a.G.GR");
        } else {
            keyClass17 = PainterChain.grClass;
        }
        configuration.grHandler = (GR) map.get(keyClass17);
        return configuration;
    }

    /**
     * The argument is not used; it only selects this constructor, which does the same work as the
     * private one.
     */
    RealizerRegistry(MarkerHolder marker) {
        this();
    }
}
