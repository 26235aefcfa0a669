// Stand-in for the Bukkit API (no registry here serves it): records each listener's @EventHandler methods
// and hands every event to those whose parameter type accepts it.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private static final Logger LOGGER = Logger.getLogger(Server.class.getName());
    private final List<Handler> handlers = new ArrayList<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(new Handler(plugin, listener, method));
            }
        }
    }

    /**
     * Invokes every handler that takes this event; one that throws is logged and the others still run.
     * Returns the names of the handlers it invoked.
     */
    public List<String> callEvent(Event event) {
        List<String> invoked = new ArrayList<>();
        for (Handler handler : handlers) {
            if (!handler.method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            invoked.add(handler.method.getName());
            try {
                handler.method.invoke(handler.listener, event);
            } catch (InvocationTargetException e) {
                LOGGER.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to "
                        + handler.plugin.getName() + " (" + handler.listener.getClass().getSimpleName() + "."
                        + handler.method.getName() + ")", e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return invoked;
    }

    private static final class Handler {
        final JavaPlugin plugin;
        final Listener listener;
        final Method method;

        Handler(JavaPlugin plugin, Listener listener, Method method) {
            this.plugin = plugin;
            this.listener = listener;
            this.method = method;
        }
    }
}
