package app.archive;

import android.os.ParcelFileDescriptor;

import async.AsyncResult;
import coroutines.CoroutineUtils;
import inject.CachedSource;
import inject.LazyValue;

import java.util.concurrent.ExecutionException;

public final class ChunkExtractor {
    public final LazyValue sessionSource;

    public ChunkExtractor(LazyValue sessionSource) {
        this.sessionSource = sessionSource;
    }

    /**
     * Blocks the calling thread until the chunk request completes, and every failure surfaces as
     * ChunkException carrying sessionId.
     */
    public ParcelFileDescriptor.AutoCloseInputStream openChunkStream(int sessionId, int chunkNumber, String packName, String sliceId) {
        // The service is resolved through sessionSource on each call rather than held in a field.
        AsyncResult requestChunk = ((ChunkService) ((CachedSource) sessionSource).a()).requestChunk(sessionId, chunkNumber, packName, sliceId);
        try {
            ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) CoroutineUtils.await(requestChunk);
            // A null descriptor or one without a file descriptor is treated as corrupted; closing
            // the returned stream closes the descriptor.
            if (parcelFileDescriptor != null && parcelFileDescriptor.getFileDescriptor() != null) {
                return new ParcelFileDescriptor.AutoCloseInputStream(parcelFileDescriptor);
            }
            throw new ChunkException(String.format("Corrupted ParcelFileDescriptor, session %s packName %s sliceId %s, chunkNumber %s", Integer.valueOf(sessionId), packName, sliceId, Integer.valueOf(chunkNumber)), sessionId);
        } catch (ExecutionException e) {
            String format = String.format("Error opening chunk file, session %s packName %s sliceId %s, chunkNumber %s", Integer.valueOf(sessionId), packName, sliceId, Integer.valueOf(chunkNumber));
            throw new ChunkException(format, e, sessionId);
        } catch (InterruptedException e) {
            throw new ChunkException("Extractor was interrupted while waiting for chunk file.", e, sessionId);
        }
    }
}
