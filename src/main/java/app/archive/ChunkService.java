package app.archive;

import async.AsyncResult;

import java.util.HashMap;
import java.util.List;

/**
 * Chunk calls are keyed by session, chunk number, pack name and slice id; request methods return
 * an AsyncResult instead of blocking.
 */
public interface ChunkService {
    void flush();

    AsyncResult requestBatch(HashMap requests);

    AsyncResult requestChunk(int session, int chunk, String packName, String sliceId);

    void onSessionStart(int session);

    void setTargets(List targets);

    void reportChunk(int session, int chunk, String packName, String sliceId);

    void reportStatus(String packName, int status);
}
