// Small working replacement for OkDownload's breakpoint store (in memory): findOrCreateId(task)
// (one id per url + folder + file name), get(id) = the task's BreakpointInfo or null, remove(id).
package com.liulishuo.okdownload.core.breakpoint;

import java.util.HashMap;
import java.util.Map;

import com.liulishuo.okdownload.DownloadTask;

public final class BreakpointStore {
    private final Map<String, Integer> ids = new HashMap<>();
    private final Map<Integer, BreakpointInfo> infos = new HashMap<>();
    private final Map<Integer, Object> locks = new HashMap<>();
    private int nextId = 1;

    public synchronized int findOrCreateId(DownloadTask task) {
        String key = task.url + "\n" + task.parentFile.getAbsolutePath() + "\n" + task.filename;
        Integer id = ids.get(key);
        if (id == null) {
            id = nextId++;
            ids.put(key, id);
        }
        return id;
    }

    public synchronized BreakpointInfo get(int id) {
        return infos.get(id);
    }

    public synchronized void remove(int id) {
        infos.remove(id);
    }

    /** The info of a starting task, created on its first start. */
    public synchronized BreakpointInfo createOrGet(DownloadTask task) {
        BreakpointInfo info = infos.get(task.getId());
        if (info == null) {
            info = new BreakpointInfo(task.getId(), task.url, task.parentFile, task.filename);
            infos.put(task.getId(), info);
        }
        return info;
    }

    /** One download at a time per id. */
    public synchronized Object lock(int id) {
        return locks.computeIfAbsent(id, key -> new Object());
    }
}
