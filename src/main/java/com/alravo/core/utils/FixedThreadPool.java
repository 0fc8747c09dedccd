/*
 * Provides one fixed-size executor, reached through Companion's SingletonHolder base, for running
 * tasks on named non-daemon threads. The pool size scales with processor count, and the nested
 * factory gives each thread the shared prefix plus a running counter. execute catches any
 * exception from submission, including rejection, and only prints it, so callers never see a
 * failed submission.
 */
package com.alravo.core.utils;

import com.altevel.obsfucated.oi.a;
import com.altevel.obsfucated.pi.l;
import com.altevel.obsfucated.qf.i;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class FixedThreadPool {
    public static final a creator = FixedThreadPool$Companion$creator$1.INSTANCE;
    public static final Companion Companion = new Companion();
    public final ExecutorService executor;

    public FixedThreadPool() {
        // Twice the processor count minus one, floored at 5: 2 processors give 3, raised to 5; 8
        // processors give 15.
        int corePoolSize = (Runtime.getRuntime().availableProcessors() * 2) - 1;
        if (corePoolSize < 5) {
            corePoolSize = 5;
        }
        i.f("Create FixedThreadPool with corePoolSize " + corePoolSize);
        ExecutorService newFixedThreadPool = Executors.newFixedThreadPool(corePoolSize, new NameableThreadFactory("P2P-threadpool"));
        l.d(newFixedThreadPool, "newFixedThreadPool(corePoolSize, NameableThreadFactory(\"P2P-threadpool\"))");
        this.executor = newFixedThreadPool;
    }

    public final void execute(Runnable command) {
        try {
            this.executor.execute(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final class Companion extends SingletonHolder<FixedThreadPool> {
        @Override
        public a getCreator() {
            return FixedThreadPool.creator;
        }
    }

    public static final class NameableThreadFactory implements ThreadFactory {
        public final ThreadGroup group;
        public final String namePrefix;
        /**
         * Shared by all threads this factory makes, so numbers stay distinct across concurrent
         * newThread calls.
         */
        public final AtomicInteger threadCounter = new AtomicInteger(1);

        public NameableThreadFactory(String name) {
            l.e(name, "name");
            // New threads join the security manager's thread group when one is installed,
            // otherwise the group of the thread constructing this factory.
            SecurityManager s = System.getSecurityManager();
            ThreadGroup group;
            String message;
            if (s != null) {
                group = s.getThreadGroup();
                message = "s.threadGroup";
            } else {
                group = Thread.currentThread().getThreadGroup();
                message = "currentThread().threadGroup";
            }
            l.d(group, message);
            this.group = group;
            this.namePrefix = name + "-thread-";
        }

        @Override // java.util.concurrent.ThreadFactory
        public Thread newThread(Runnable r) {
            l.e(r, "r");
            // The counter starts at 1 and each thread takes the next value; a stack size of 0
            // leaves the JVM default in place.
            Thread t = new Thread(this.group, r, l.k(this.namePrefix, Integer.valueOf(this.threadCounter.getAndIncrement())), 0);
            // A new thread inherits daemon status and priority from its creator, so both are
            // forced here: non-daemon, normal priority 5.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != 5) {
                t.setPriority(5);
            }
            return t;
        }
    }
}
