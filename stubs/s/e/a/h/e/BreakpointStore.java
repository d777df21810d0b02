// Small working replacement for OkDownload's breakpoint store (in memory): d(task) = findOrCreateId
// (one id per url + folder + file name), get(id) = the task's BreakpointInfo or null, remove(id).
package s.e.a.h.e;

import java.util.HashMap;
import java.util.Map;

public final class BreakpointStore {
    private final Map<String, Integer> ids = new HashMap<>();
    private final Map<Integer, c> infos = new HashMap<>();
    private final Map<Integer, Object> locks = new HashMap<>();
    private int nextId = 1;

    public synchronized int d(s.e.a.c task) {
        String key = task.url + "\n" + task.parentFile.getAbsolutePath() + "\n" + task.filename;
        Integer id = ids.get(key);
        if (id == null) {
            id = nextId++;
            ids.put(key, id);
        }
        return id;
    }

    public synchronized c get(int id) {
        return infos.get(id);
    }

    public synchronized void remove(int id) {
        infos.remove(id);
    }

    /** The info of a starting task, created on its first start. */
    public synchronized c createOrGet(s.e.a.c task) {
        c info = infos.get(task.c);
        if (info == null) {
            info = new c(task.c, task.url, task.parentFile, task.filename);
            infos.put(task.c, info);
        }
        return info;
    }

    /** One download at a time per id. */
    public synchronized Object lock(int id) {
        return locks.computeIfAbsent(id, key -> new Object());
    }
}
