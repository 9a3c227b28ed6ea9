/*
 * Keeps named route configurations, each a RouteConfig bundling handler objects, and can switch a
 * ClassRegistry over to one of them. createContext builds and stores a config from a class-keyed
 * handler map, getHandler reads one handler back by its class, and apply installs a stored config
 * into a ClassRegistry. The default config, built in the constructor with a NodeCreator and a
 * DefaultPathCalculator, is kept apart and never placed in the name map.
 */
package app.graph;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ProfileRegistry
{
	private final RouteConfig defaultConfig = new RouteConfig("DEFAULT");
	Map entries;
	Set keyView;

	private ProfileRegistry()
	{
		this.defaultConfig.bendHandler = new NodeCreator();
		this.defaultConfig.pathCalculator = new DefaultPathCalculator();
		this.entries = new HashMap();
		// Wrapping the live key set gives callers a view that follows later puts and removes but
		// rejects changes made through it.
		keyView = Collections.unmodifiableSet(entries.keySet());
	}

	public final Map getDefaultHandlers()
	{
		// Each call returns a new mutable map holding just the two handlers createContext
		// requires, so it can be passed there directly or extended first.
		HashMap<Class, Object> defaults = new HashMap();
		
			defaults.put(BendHandler.class, new NodeCreator());

			defaults.put(PathCalculator.class, new DefaultPathCalculator());

		return defaults;
	}

	/**
	 * Each handler is looked up by its exact class key. An absent key leaves that field null. A
	 * value of the wrong type fails its cast with ClassCastException. If the PathCalculator or
	 * BendHandler is missing, IllegalArgumentException is thrown and nothing is stored.
	 */
	public final void createContext(String contextName, Map handlerMap)
	{
		RouteConfig config = new RouteConfig(contextName);
		config.pathPainter = (EdgePainter)handlerMap.get(EdgePainter.class);
		config.handlerJ = (J)handlerMap.get(J.class);
		config.irHandler = (ir)handlerMap.get(ir.class);
		config.w5Handler = (W5)handlerMap.get(W5.class);
		config.iNHandler = (iN)handlerMap.get(iN.class);
		config.pathCalculator = (PathCalculator)handlerMap.get(PathCalculator.class);
		config.xwHandler = (XW)handlerMap.get(XW.class);
		config.xHandler = (X)handlerMap.get(X.class);
		config.ggHandler = (Gg)handlerMap.get(Gg.class);
		config.asHandler = (as)handlerMap.get(as.class);
		config.bendHandler = (BendHandler)handlerMap.get(BendHandler.class);
		config.apHandler = (AP)handlerMap.get(AP.class);
		config.i1Handler = (i1)handlerMap.get(i1.class);
		config.installer = (RealizerInstaller)handlerMap.get(RealizerInstaller.class);
		config.ukHandler = (Uk)handlerMap.get(Uk.class);
		config.pathFinder = (wD)handlerMap.get(wD.class);
		if(config.pathCalculator == null) {
			throw new java.lang.IllegalArgumentException("Need PathCalculator instance!");
		}
		if(config.bendHandler == null) {
			throw new java.lang.IllegalArgumentException("Need BendHandler instance!");
		}
		
		// Storing under a name that is already present replaces the earlier config.
		this.entries.put(contextName, config);
	}

	public final Object getHandler(String key, Class type)
	{
		// Unknown names and handler types outside the listed classes both yield null; types are
		// matched by identity, so only the exact key class matches, not a subtype.
		RouteConfig config = (RouteConfig) this.entries.get(key);
		if(config == null) {
			return null;
		}
		if(type == EdgePainter.class) {
			return config.pathPainter;
		}
		if(type == J.class) {
			return config.handlerJ;
		}
		if(type == ir.class) {
			return config.irHandler;
		}
		if(type == W5.class) {
			return config.w5Handler;
		}
		if(type == iN.class) {
			return config.iNHandler;
		}
		if(type == PathCalculator.class) {
			return config.pathCalculator;
		}
		if(type == XW.class) {
			return config.xwHandler;
		}
		if(type == X.class) {
			return config.xHandler;
		}
		if(type == Gg.class) {
			return config.ggHandler;
		}
		if(type == as.class) {
			return config.asHandler;
		}
		if(type == BendHandler.class) {
			return config.bendHandler;
		}
		if(type == AP.class) {
			return config.apHandler;
		}
		if(type == i1.class) {
			return config.i1Handler;
		}
		if(type == RealizerInstaller.class) {
			return config.installer;
		}
		if(type == Uk.class) {
			return config.ukHandler;
		}
		if(type == wD.class) {
			return config.pathFinder;
		}
		return null;
	}

	final RouteConfig getDefaultConfig()
	{
		return this.defaultConfig;
	}

	public final void apply(ClassRegistry classRegistry, String key)
	{
		RouteConfig config = (RouteConfig) this.entries.get(key);
		if(config != null) {
			// Applying the config that is already current does nothing: no install and no
			// configChanged.
			if(ClassRegistry.getConfig(classRegistry) != config) {
				// The config is set first so that the installer's install, and then
				// configChanged, both see the new config.
				ClassRegistry.setConfig(classRegistry, config);
				if (ClassRegistry.getConfig(classRegistry).installer != null) {
					ClassRegistry.getConfig(classRegistry).installer.install(classRegistry);
				}
				classRegistry.configChanged();
			}
		} else {
			// unknown context names are rejected
			throw new IllegalArgumentException();
		}
	}

	public final Set getNames()
	{
		return this.keyView;
	}

	public final void unregister(String contextKey)
	{
		// Removing a name that was never registered leaves the map unchanged.
		this.entries.remove(contextKey);
	}

	 /**
	  * The token argument is ignored, so construction is the same as with the private no-argument
	  * constructor.
	  */
	 ProfileRegistry(MarkerHolder token)
	{
		this();
	}
}
