// Stand-in: MicroEmulator's record store with MIDP's open and close rule (see README).
package rms;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.util.FileRecordStoreManager;
import org.microemu.microedition.ImplementationInitialization;
import org.microemu.util.RecordStoreImpl;

/**
 * MicroEmulator's file record store with MIDP's rule for open and close, installed with
 * "--impl rms.MidpRecordStoreManager". While a store is open, every openRecordStore of its name
 * returns the same object, and the store really closes only after as many closes as opens.
 * Saving stays with the file store, so records outlive a restart.
 */
public class MidpRecordStoreManager extends FileRecordStoreManager implements ImplementationInitialization {

    private final Hashtable openStores = new Hashtable();

    public void registerImplementation(Map parameters) {
        ((Common) MIDletBridge.getMicroEmulator()).setRecordStoreManager(this);
    }

    public void notifyMIDletStart() {
    }

    public void notifyMIDletDestroyed() {
    }

    public synchronized RecordStore openRecordStore(String name, boolean create) throws RecordStoreException {
        SharedStore store = (SharedStore) openStores.get(name);
        if (store == null) {
            RecordStoreImpl loaded = (RecordStoreImpl) super.openRecordStore(name, create);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try {
                loaded.write(new DataOutputStream(bytes));
                store = new SharedStore(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
            } catch (IOException e) {
                throw new RecordStoreException(e.toString());
            }
            store.setOpen(true);
            openStores.put(name, store);
        }
        store.opens++;
        return store;
    }

    /** A store that counts its opens and closes only on the last close. */
    private class SharedStore extends RecordStoreImpl {

        int opens;

        SharedStore(DataInputStream in) throws IOException {
            super(MidpRecordStoreManager.this, in);
        }

        public void closeRecordStore() throws RecordStoreException {
            synchronized (MidpRecordStoreManager.this) {
                if (opens > 1) {
                    opens--;
                    return;
                }
                openStores.remove(getName());
                opens = 0;
                super.closeRecordStore();
            }
        }
    }
}
