/*
 * Each line of the calls file is handled on its own. The log size and the set of live threads are
 * recorded before the call, so that only the messages and threads caused by that call are awaited
 * and printed.
 */
package com.evvaria.util;

import static org.robolectric.Shadows.shadowOf;

import android.os.HandlerThread;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Does the Unity engine's part: launches MainActivity, then makes the static calls that a calls file
 * lists, as the game's AndroidJavaClass.CallStatic would. A line is the full class name, a dot and
 * the method, then each argument after a tab. After each call it waits until the main looper is idle
 * and the threads that the call started (loopers aside) have ended, then prints the return value
 * and every UnitySendMessage that the call caused.
 * Run: mvn -q test -Dtest=UnityGameExample -Dcalls=example/calls.txt
 */
@RunWith(RobolectricTestRunner.class)
public class UnityGameExample {

    @Test
    public void play() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The path is taken relative to the working directory unless the calls property gives
        // another one.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            if (line.isBlank()) {
                continue;
            }
            // The -1 limit keeps trailing empty fields, so an empty last argument still counts
            // toward the argument count.
            String[] words = line.split("\t", -1);
            // The last dot splits the class from the method: com.evvaria.util.Util.GetChannel
            // gives class com.evvaria.util.Util and method GetChannel.
            int dot = words[0].lastIndexOf('.');
            // Methods are matched by name and argument count only, so among overloads of equal
            // count the first one found is used.
            Method method = find(Class.forName(words[0].substring(0, dot)), words[0].substring(dot + 1), words.length - 1);
            Object[] arguments = new Object[words.length - 1];
            for (int i = 0; i < arguments.length; i++) {
                Class<?> type = method.getParameterTypes()[i];
                // Only int and boolean parameters are converted; every other parameter gets the
                // raw text. Boolean.valueOf reads anything other than true, in any case, as false.
                arguments[i] = type == int.class ? Integer.valueOf(words[i + 1])
                        : type == boolean.class ? Boolean.valueOf(words[i + 1]) : words[i + 1];
            }
            int logged = ShadowLog.getLogsForTag(UnityPlayer.TAG).size();
            Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
            Object result = method.invoke(null, arguments);
            shadowOf(Looper.getMainLooper()).idle();
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Daemon threads and HandlerThreads are not joined, because loopers do not end by
                // themselves. Any other new thread gets up to ten seconds.
                if (!before.contains(thread) && !thread.isDaemon() && !(thread instanceof HandlerThread)) {
                    thread.join(10_000);
                }
            }
            // Idles the looper again, so callbacks posted by those threads run before printing.
            shadowOf(Looper.getMainLooper()).idle();

            System.out.println("> " + line.replace('\t', ' '));
            // A byte[] result prints only its length, so a thumbnail shows as a count of bytes.
            System.out.println("  returned: " + (method.getReturnType() == void.class ? "nothing"
                    : result instanceof byte[] ? ((byte[]) result).length + " bytes" : result));
            List<ShadowLog.LogItem> messages = ShadowLog.getLogsForTag(UnityPlayer.TAG);
            for (ShadowLog.LogItem message : messages.subList(logged, messages.size())) {
                // Each log message is the object, method and argument joined by tabs; the tabs are
                // shown here as commas.
                System.out.println("  UnitySendMessage(" + message.msg.replace("\t", ", ") + ")");
            }
        }
    }

    private static Method find(Class<?> owner, String name, int arity) throws NoSuchMethodException {
        // getMethods lists only public methods, including inherited ones.
        for (Method method : owner.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == arity) {
                return method;
            }
        }
        throw new NoSuchMethodException(owner.getName() + "." + name + " with " + arity + " arguments");
    }
}
