/*
 * Drives the app from standard input. A JUnit test boots the application and game activity under
 * Robolectric, reads command lines, and turns each into reflective calls through Parser, invoke
 * and convert. It then prints results, listener callbacks and logs. After every command, settle
 * drains the main looper and, through startRequested, builds the activities and services the app
 * asked for. These are kept in the static activities stack and services map, tied to the current
 * application. main runs the test through JUnitCore, so the console can start as a program; it
 * exits with 1 if the test fails.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: boots MYApplication and AppActivity under Robolectric, then plays the game
 * engine's script side. Each line of standard input is a call such as
 * {@code util.codec.XorCipher.decode(null, "")} or {@code a.B.getInstance().m("x", 1)}; the
 * console prints the return value ("= ..."), each callback on a listener argument (an interface
 * argument given as null gets a proxy that prints "callback ..."), and what the app logs. "wait 1500" lets 1.5 s of the app's clock pass;
 * "crash text" lets a thread of the app die of an uncaught RuntimeException("text").
 */
@RunWith(RobolectricTestRunner.class)
public class Console {

    public static void main(String[] args) {
        System.exit(new JUnitCore().run(Console.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output to the console, so app logs appear between command
        // results.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication(); // the app's icon as Android gives it, from its manifest
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getApplicationInfo().loadIcon(app.getPackageManager()));
        androidx.lifecycle.ProcessLifecycleOwner.get(); // lifecycle-process follows activities from process start (its start-up provider)
        // Setting servicesOf before the first startRequested stops it from clearing the stack that
        // holds the game activity.
        servicesOf = app; // the game's activity is the bottom of the app's activity stack
        activities.add(Robolectric.buildActivity(AppActivity.class).setup());
        // Lets start-up work posted by the activity run before the first command is read.
        settle(0);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reads until end of input. Blank lines and # lines are skipped. Each command is echoed
        // with > so output can be matched to it.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                if (line.startsWith("wait ")) {
                    // A non-number after wait throws NumberFormatException, which the catch below
                    // prints as an error line.
                    settle(Long.parseLong(line.substring(5).trim()));
                    continue;
                }
                if (line.startsWith("crash ")) {
                    String text = line.substring(6).trim();
                    Thread crash = new Thread(() -> { throw new RuntimeException(text); }, "crash");
                    crash.start();
                    // join returns only after the thread has died and its uncaught exception has
                    // been handled; settling then runs what that handling posted.
                    crash.join();
                    settle(0);
                    continue;
                }
                // The result is printed after settling, so callbacks and logs caused by the call
                // appear before its = line.
                Object result = new Parser(line).call();
                settle(0);
                System.out.println("= " + show(result));
            } catch (Throwable t) {
                while (t instanceof InvocationTargetException && t.getCause() != null) t = t.getCause();
                System.out.println("! " + t);
                settle(0);
            }
        }
        settle(0);
    }

    /**
     * Runs the main looper and gives workers time, starting the activities and services the app
     * asked for, as Android would; then lets millis of the app's clock pass.
     */
    public static void settle(long millis) throws InterruptedException {
        // Ten rounds with a 30 ms sleep each give background threads about 300 ms of real time to
        // post back. An activity started in one round is built in the next.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            startRequested();
            Thread.sleep(30);
        }
        // idleFor advances the looper clock and runs messages due within millis; the extra settle
        // handles what they started. For example, wait 1500 runs a message delayed by 1000 ms but
        // not one delayed by 2000 ms.
        if (millis > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
            settle(0);
        }
    }

    /**
     * Keyed by class name, so a second start of a service reuses its instance and only calls
     * onStartCommand again.
     */
    private static final Map<String, Service> services = new HashMap<>();
    /**
     * Bottom first; the last entry is the top activity.
     */
    private static final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    private static Object servicesOf;

    /**
     * Creates each activity and runs each service of this app that was started since the last call,
     * and destroys each activity that has finished since. As on Android, the top activity is paused
     * when another starts over it and the new top is resumed once the finished ones are gone.
     */
    private static void startRequested() {
        // A different application means the stored controllers belong to an old environment, so
        // both collections are dropped.
        if (servicesOf != RuntimeEnvironment.getApplication()) { services.clear(); activities.clear(); }
        servicesOf = RuntimeEnvironment.getApplication();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Intents without a component, or whose class cannot be loaded, are skipped.
        for (Intent intent; (intent = app.getNextStartedActivity()) != null; ) {
            Class<? extends Activity> type = ownClass(intent, Activity.class);
            if (type == null) continue;
            if (!activities.isEmpty()) activities.get(activities.size() - 1).pause();
            activities.add(Robolectric.buildActivity(type, intent).setup());
        }
        ActivityController<? extends Activity> top = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        // Finished activities are stopped and destroyed before removal. Only the top is paused
        // first, since lower ones were paused when covered. destroy returns its controller, so the
        // != null test only serves to remove the finishing entries.
        activities.removeIf(c -> c.get().isFinishing() && (c == top ? c.pause() : c).stop().destroy() != null);
        // If the top was removed, the activity it uncovered is resumed. For example, with the
        // stack [game, login] and login finishing, game resumes.
        if (!activities.isEmpty() && activities.get(activities.size() - 1) != top) activities.get(activities.size() - 1).resume();
        for (Intent intent; (intent = app.getNextStartedService()) != null; ) {
            Class<? extends Service> type = ownClass(intent, Service.class);
            if (type == null) continue;
            Service service = services.computeIfAbsent(type.getName(), n -> Robolectric.buildService(type).create().get());
            // The start id passed is services.size(), the number of distinct services created so
            // far.
            service.onStartCommand(intent, 0, services.size());
        }
    }

    private static <T> Class<? extends T> ownClass(Intent intent, Class<T> base) {
        try {
            return intent.getComponent() == null ? null : Class.forName(intent.getComponent().getClassName()).asSubclass(base);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * Arrays are printed element by element, so a byte[] {1, 2} shows as [1, 2] instead of the
     * type and hash.
     */
    static String show(Object o) {
        if (o == null) return "null";
        if (o.getClass().isArray()) {
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < java.lang.reflect.Array.getLength(o); i++) items.add(java.lang.reflect.Array.get(o, i));
            return items.toString();
        }
        return String.valueOf(o);
    }

    /** Reads "pkg.Class.method(args)" followed by any ".method(args)" and makes the calls. */
    private static final class Parser {
        private final String s;
        /**
         * Index of the next character to read; each step leaves it just past what it consumed.
         */
        private int pos;

        Parser(String s) {
            this.s = s;
        }

        /**
         * The first call is static, or goes to a Kotlin object's INSTANCE. Each following
         * .name(args) is called on the previous result's runtime class. For example,
         * a.B.getInstance().m("x", 1) loads a.B, calls getInstance, then calls m on what that
         * returned.
         */
        Object call() throws Exception {
            int open = s.indexOf('(');
            String path = s.substring(0, open).trim();
            int dot = path.lastIndexOf('.');
            Class<?> type = Class.forName(path.substring(0, dot), true, Console.class.getClassLoader());
            pos = open;
            Object result = invoke(type, null, path.substring(dot + 1), args());
            // Chaining stops at the end of the line, or at any character other than a dot after a
            // closing parenthesis.
            while (skip() && s.charAt(pos) == '.') {
                int paren = s.indexOf('(', pos);
                String name = s.substring(pos + 1, paren).trim();
                pos = paren;
                // A null result fails here with NullPointerException, which run prints as an error
                // line.
                result = invoke(result.getClass(), result, name, args());
            }
            return result;
        }

        private boolean skip() {
            while (pos < s.length() && s.charAt(pos) == ' ') pos++;
            return pos < s.length();
        }

        /**
         * Expects pos at the opening parenthesis and leaves it after the closing one. The
         * character after each literal is taken as a separator unless it is ).
         */
        private List<Object> args() {
            List<Object> list = new ArrayList<>();
            pos++;
            skip();
            if (s.charAt(pos) == ')') {
                pos++;
                return list;
            }
            while (true) {
                skip();
                list.add(literal());
                skip();
                if (s.charAt(pos++) == ')') return list;
            }
        }

        private Object literal() {
            // Inside quotes, a backslash followed by n gives a newline; a backslash before any
            // other character keeps that character, so a backslash and quote give a quote.
            if (s.charAt(pos) == '"') {
                StringBuilder b = new StringBuilder();
                for (pos++; s.charAt(pos) != '"'; pos++) {
                    char c = s.charAt(pos);
                    if (c == '\\') c = s.charAt(++pos) == 'n' ? '\n' : s.charAt(pos);
                    b.append(c);
                }
                pos++;
                return b.toString();
            }
            int start = pos;
            while (pos < s.length() && ",) ".indexOf(s.charAt(pos)) < 0) pos++;
            String word = s.substring(start, pos);
            if (word.equals("null")) return null;
            // The words activity and application are replaced by the results of these two static
            // calls.
            if (word.equals("activity")) return com.appsflyer.b.h();
            if (word.equals("application")) return com.appsflyer.b.c();
            if (word.equals("true") || word.equals("false")) return Boolean.valueOf(word);
            // A trailing L gives a Long, a dot gives a Double, and anything else a Long. convert
            // later casts these to the parameter type, so 1 fits an int parameter and 2.5 fits a
            // float.
            if (word.endsWith("L")) return Long.valueOf(word.substring(0, word.length() - 1));
            if (word.contains(".")) return Double.valueOf(word);
            return Long.valueOf(word);
        }
    }

    /**
     * Takes the first public method, inherited ones included, whose name and argument count match
     * and whose parameter types accept the arguments. Overloads are tried in getMethods order, so
     * for 1 either m(int) or m(long) may be chosen.
     */
    private static Object invoke(Class<?> type, Object target, String name, List<Object> args) throws Exception {
        for (Method m : type.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterCount() != args.size()) continue;
            Object[] values = new Object[args.size()];
            if (!convert(m.getParameterTypes(), args, values)) continue;
            // Public methods declared in a non-public class still need setAccessible before a
            // reflective call.
            if (!Modifier.isPublic(m.getDeclaringClass().getModifiers())) m.setAccessible(true);
            // An instance method reached through a class name is called on the static INSTANCE
            // field. A class without that field throws NoSuchFieldException.
            if (target == null && !Modifier.isStatic(m.getModifiers())) target = type.getField("INSTANCE").get(null); // a Kotlin object
            return m.invoke(Modifier.isStatic(m.getModifiers()) ? null : target, values);
        }
        throw new NoSuchMethodException(type.getName() + "." + name + args);
    }

    /**
     * Adapts each argument to its parameter type. Returns false at the first one that does not
     * fit, so invoke tries the next method. Numbers are cast, so 3000000000 passed to an int
     * parameter becomes -1294967296.
     */
    private static boolean convert(Class<?>[] types, List<Object> args, Object[] values) {
        for (int i = 0; i < types.length; i++) {
            Class<?> t = types[i];
            Object a = args.get(i);
            if (a == null) {
                if (t.isPrimitive()) return false;
                // A null for an interface outside java.* becomes a printing listener; other
                // reference types get plain null.
                values[i] = t.isInterface() && !t.getName().startsWith("java.") ? listener(t) : null;
            } else if (a instanceof Long) {
                long n = (Long) a;
                if (t == int.class || t == Integer.class) values[i] = (int) n;
                else if (t == long.class || t == Long.class) values[i] = n;
                else if (t == double.class || t == Double.class) values[i] = (double) n;
                else if (t == float.class || t == Float.class) values[i] = (float) n;
                else return false;
            } else if (a instanceof Double) {
                double d = (Double) a;
                if (t == double.class || t == Double.class) values[i] = d;
                else if (t == float.class || t == Float.class) values[i] = (float) d;
                else return false;
            } else if (a instanceof Boolean) {
                if (t != boolean.class && t != Boolean.class) return false;
                values[i] = a;
            } else if (t.isAssignableFrom(String.class)) {
                values[i] = a;
            } else if (t == byte[].class) {
                values[i] = ((String) a).getBytes(java.nio.charset.StandardCharsets.UTF_8);
            } else if (t.isInstance(a)) {
                values[i] = a;
            } else {
                return false;
            }
        }
        return true;
    }

    /** A listener argument (given as null): a proxy that prints each call it receives. */
    private static Object listener(Class<?> type) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, m, a) -> {
            // equals, hashCode and toString are answered locally without a callback line, so the
            // proxy can live in sets and maps.
            if (m.getDeclaringClass() == Object.class) {
                return m.getName().equals("equals") ? proxy == a[0]
                        : m.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            System.out.println("callback " + type.getSimpleName() + "." + m.getName()
                    + (a == null ? "[]" : Arrays.deepToString(a)));
            // Primitive boolean, int and long returns get false or 0; other return types get null.
            Class<?> r = m.getReturnType();
            return r == boolean.class ? (Object) Boolean.FALSE : r == int.class ? (Object) Integer.valueOf(0)
                    : r == long.class ? (Object) Long.valueOf(0) : null;
        });
    }
}
