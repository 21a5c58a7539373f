/*
 * Dual is a JPA entity with two persistent fields, a String key dummy and a BigDecimal scn, that
 * carries OpenJPA's PersistenceCapable contract by hand. The public getters and setters use the
 * fields directly while no StateManager is attached, and otherwise report to the StateManager
 * first so it can load or track values. The StateManager drives the pc* methods with absolute
 * field numbers. Each method turns that number into a local index by subtracting
 * pcInheritedFieldCount: 0 for dummy and 1 for scn, the order of pcFieldNames. A static block
 * registers the class metadata with PCRegistry at class load, and the object id is a StringId
 * built from dummy.
 */
package humanresource;

import java.math.BigDecimal;

import javax.persistence.Entity;
import javax.persistence.Id;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.StringId;

@Entity
public class Dual implements PersistenceCapable {
    String dummy;
    BigDecimal scn;

    public BigDecimal getScn() {
        if (pcStateManager == null) {
            return pcgetScn();
        } else {
            // Field number pcInheritedFieldCount + 1 is scn. The access is reported before the
            // read so a managed instance can load the value first.
            pcStateManager.accessingField(pcInheritedFieldCount + 1);
            return pcgetScn();
        }
    }

    public void setScn(BigDecimal v) {
        if (pcStateManager == null) {
            pcsetScn(v);
        } else {
            // Nothing in this branch assigns scn. The StateManager receives field number 1, the
            // old value read through pcgetScn() and the new value v.
            pcStateManager.settingObjectField(this, pcInheritedFieldCount + 1, pcgetScn(), v, 0);
        }
    }

    @Id
    public String getDummy() {
        if (pcStateManager == null) {
            return pcgetDummy();
        } else {
            pcStateManager.accessingField(pcInheritedFieldCount + 0);
            return pcgetDummy();
        }
    }

    public void setDummy(String v) {
        if (pcStateManager == null) {
            pcsetDummy(v);
        } else {
            // Same pattern as setScn, but for String field 0, through settingStringField.
            pcStateManager.settingStringField(this, pcInheritedFieldCount + 0, pcgetDummy(), v, 0);
        }
    }

    /**
     * It is private and nothing in this class assigns it, so it stays 0 and field numbers equal
     * local indexes: dummy is 0 and scn is 1.
     */
    private static int pcInheritedFieldCount;
    /**
     * This order fixes the local indexes used by every switch below and by the field numbers in
     * the public accessors.
     */
    private static String[] pcFieldNames = new String[] { "dummy", "scn" };
    /**
     * The types are listed in the same order as pcFieldNames. The cache fields are declared
     * further down without initializers, so they are still null here; each ternary fills its cache
     * once through loadClass. The Dual. qualifier is what lets Java accept the forward reference.
     */
    private static Class[] pcFieldTypes = new Class[] {
            (Dual.stringClass != null) ? Dual.stringClass : (Dual.stringClass = loadClass("java.lang.String")),
            (Dual.bigDecimalClass != null) ? Dual.bigDecimalClass
                    : (Dual.bigDecimalClass = loadClass("java.math.BigDecimal")) };
    private static byte[] pcFieldFlags = new byte[] { 26, 26 };
    /**
     * Left null and passed to PCRegistry as the persistent superclass.
     */
    private static Class pcPCSuperclass;

    static Class stringClass;
    static Class bigDecimalClass;
    static Class dualClass;

    /**
     * Transient, so default Java serialization skips it; it is read and written through
     * pcGetDetachedState and pcSetDetachedState.
     */
    private transient Object pcDetachedState;
    /**
     * Null while the object is unmanaged; the public accessors and the pc* queries branch on it.
     */
    protected transient StateManager pcStateManager;
    protected transient byte pcFlags;

    // create new instance of this Dual
    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {

        // The new instance starts with no StateManager, so pcClearFields writes nulls straight to
        // its fields before sm is attached.
        Dual result = new Dual();
        if (clear) {
            result.pcClearFields();
        }
        result.pcStateManager = sm;
        result.pcFlags = 1;
        // oid must be a StringId; its string becomes dummy, and any other id type throws
        // ClassCastException.
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }


    // create new instance of this Dual
    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {

        // Same steps without an id, so dummy stays null.
        Dual result = new Dual();
        if (clear) {
            result.pcClearFields();
        }
        result.pcStateManager = sm;
        result.pcFlags = 1;
        return result;
    }


    /**
     * Matches the two entries of pcFieldNames and must stay in step with them.
     */
    protected static int pcGetManagedFieldCount() {
        return 2; // this.class only
    }


    // notify stateManager of replacing the specified field
    public void pcReplaceField(int field) {
        int index = field;
        index -= pcInheritedFieldCount; // for inheritance call
        if (index < 0) {
            throw new IllegalArgumentException();
        }
        // Example: with pcInheritedFieldCount 0, field 1 gives index 1, so replaceObjectField
        // supplies the new scn value. A negative index or an index above 1 throws
        // IllegalArgumentException.
        switch (index) {
            case 0:
                // The value comes from the StateManager and is stored through the private setter,
                // so no further StateManager call is made.
                pcsetDummy((String) pcStateManager.replaceStringField(this, field));
                break;
            case 1:
                pcsetScn((BigDecimal) pcStateManager.replaceObjectField(this, field));
                break;
            default:
                throw new IllegalArgumentException();
        }

    }


    // notify stateManager of replacing the specified field list
    public void pcReplaceFields(int[] fields) {
        // Fields are replaced in array order. An out-of-range number throws partway through,
        // leaving the earlier fields already replaced.
        for (int i = 0; i < fields.length; i++)
            pcReplaceField(fields[i]);
    }


    // notify stateManager of providing the specified field
    public void pcProvideField(int field) {
        int index = field;
        index -= pcInheritedFieldCount; // for inheritance call
        if (index < 0) {
            throw new IllegalArgumentException();
        }
        switch (index) {
            case 0:
                // The reverse of replace: the current raw value is handed to the StateManager.
                pcStateManager.providedStringField(this, field, pcgetDummy());
                break;
            case 1:
                pcStateManager.providedObjectField(this, field, pcgetScn());
                break;
            default:
                throw new IllegalArgumentException();
        }
    }


    /**
     * An out-of-range number stops the loop after the earlier fields have been provided.
     */
    public void pcProvideFields(int[] fields) {
        for (int i = 0; i < fields.length; i++) {
            pcProvideField(fields[i]);
        }
    }

    /**
     * Copies one field from dual through the raw private accessors, so neither instance's
     * StateManager is told.
     */
    protected void pcCopyField(Dual dual, int field) {
        int index = field;
        index -= pcInheritedFieldCount; // for inheritance call
        if (index < 0) {
            throw new IllegalArgumentException();
        }
        switch (index) {
            case 0:
                pcsetDummy(dual.pcgetDummy());
                return;
            case 1:
                pcsetScn(dual.pcgetScn());
                return;
            default:
                throw new IllegalArgumentException();
        }
    }


    /**
     * copy the specified field values from the specified Dual instance to this Dual instance.
     */
    public void pcCopyFields(Object other, int[] f) {
        Dual o = (Dual) other;
        // Both instances must share the same StateManager, and it must be non-null. The identity
        // check runs first, so two unmanaged instances pass it and then get IllegalStateException.
        if (o.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if (pcStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < f.length; i++)
            pcCopyField(o, f[i]);
    }


    /** give this object chance to clear its user data objects */
    protected void pcClearFields() {
        pcsetDummy(null);
        pcsetScn(null);
    }


    /** return this object's user bound data */
    public Object pcGetGenericContext() {
        // This query and the ones below return null or false for an unmanaged instance instead of
        // calling through a null StateManager.
        return pcStateManager == null ? null : pcStateManager.getGenericContext();
    }


    /** return this object's persistence identifier */
    public Object pcFetchObjectId() {
        return pcStateManager == null ? null : pcStateManager.fetchObjectId();
    }


    /** delegate call to stateManager's equivalent method */
    public boolean pcIsDeleted() {
        return pcStateManager == null ? false : pcStateManager.isDeleted();
    }


    /** delegate call to stateManager's equivalent method */
    public boolean pcIsDirty() {
        return pcStateManager == null ? false : pcStateManager.isDirty();
    }


    /** delegate call to stateManager's equivalent method */
    public boolean pcIsNew() {
        return pcStateManager == null ? false : pcStateManager.isNew();
    }


    /** delegate call to stateManager's equivalent method */
    public boolean pcIsPersistent() {
        return pcStateManager == null ? false : pcStateManager.isPersistent();
    }


    /** delegate call to stateManager's equivalent method */
    public boolean pcIsTransactional() {
        return pcStateManager == null ? false : pcStateManager.isTransactional();
    }


    /** delegate call to stateManager's equivalent method */
    public boolean pcSerializing() {
        return pcStateManager == null ? false : pcStateManager.serializing();
    }


    /** delegate to stateManager's equivalent method */
    public void pcDirty(String fieldName) {
        // Dirty marks on an unmanaged instance are ignored.
        if (pcStateManager == null) {
            return;
        }
        pcStateManager.dirty(fieldName);
    }


    /** return this object's associated stateManager */
    public StateManager pcGetStateManager() {
        return pcStateManager;
    }


    /** return the current version */
    public Object pcGetVersion() {
        return (pcStateManager == null) ? null : pcStateManager.getVersion();
    }


    // the enhancement contract this class follows (OpenJPA 1.2.3's PCEnhancer.ENHANCER_VERSION)
    public int pcGetEnhancementContractVersion() {
        return 2;
    }


    // set a stateManager for this object; an existing one decides the replacement
    public synchronized void pcReplaceStateManager(StateManager pcStateManager) throws SecurityException {
        // An attached StateManager returns the one that takes its place. synchronized keeps two
        // concurrent replacements from interleaving on this instance.
        if (this.pcStateManager != null) {
            this.pcStateManager = this.pcStateManager.replaceStateManager(pcStateManager);
        } else {
            this.pcStateManager = pcStateManager;
        }
    }


    /**
     * Both overloads that copy key fields into an id throw InternalException; ids are built by
     * pcNewObjectIdInstance instead.
     */
    public void pcCopyKeyFieldsToObjectId(FieldSupplier supplier, Object fc) {
        // unsupported
        throw new InternalException();
    }


    public void pcCopyKeyFieldsToObjectId(Object oid) {
        // unsupported
        throw new InternalException();
    }


    public void pcCopyKeyFieldsFromObjectId(FieldConsumer consumer, Object oid) {
        // The id's string goes to the consumer as field number pcInheritedFieldCount + 0; this
        // object is left unchanged.
        StringId o = (StringId) oid;
        consumer.storeStringField(pcInheritedFieldCount + 0, o.getId());
    }


    /**
     * Called by pcNewInstance when an id is given; oid must be a StringId.
     */
    public void pcCopyKeyFieldsFromObjectId(Object oid) {

        StringId o = (StringId) oid;
        pcsetDummy(o.getId());
    }


    public Object pcNewObjectIdInstance(Object oid) {

        // oid is cast to String and wrapped together with Dual's Class; a non-String oid throws
        // ClassCastException.
        return new StringId((dualClass != null) ? dualClass : (dualClass = loadClass("humanresource.Dual")), (String) oid);
    }


    public Object pcNewObjectIdInstance() {

        // Builds the id from the current dummy, which is still null on an instance created without
        // an id.
        return new StringId((dualClass != null) ? dualClass : (dualClass = loadClass("humanresource.Dual")), pcgetDummy());
    }


    /**
     * A missing class becomes NoClassDefFoundError, an unchecked Error, so the static initializers
     * that call this need no try block.
     */
    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }


    /**
     * These raw accessors never touch the StateManager; the public accessors and the pc* methods
     * read and write the fields through them.
     */
    private String pcgetDummy() {
        return this.dummy;
    }

    private void pcsetDummy(String dummy) {
        this.dummy = dummy;
    }

    private BigDecimal pcgetScn() {
        return this.scn;
    }

    private void pcsetScn(BigDecimal scn) {
        this.scn = scn;
    }

    static {
        // Runs once when the class loads, registering names, types and flags along with a fresh
        // Dual created with no StateManager.
        PCRegistry.register((dualClass != null) ? dualClass : (dualClass = loadClass("humanresource.Dual")),
                pcFieldNames, pcFieldTypes, pcFieldFlags,
                pcPCSuperclass, "Dual", new Dual());
    }


    public Boolean pcIsDetached() {
        // For a managed instance, the StateManager alone decides.
        if (pcStateManager != null) {
            // attached
            if (pcStateManager.isDetached())
                return Boolean.TRUE;
            else
                return Boolean.FALSE;

        }

        // For an unmanaged instance, any detached state other than the DESERIALIZED marker means
        // detached; null or that marker means not detached.
        if (pcGetDetachedState() != null && pcGetDetachedState() != PersistenceCapable.DESERIALIZED) {
            // detached
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }


    /**
     * get the detached state object or null if there is none
     */
    public Object pcGetDetachedState() {
        return pcDetachedState;
    }

    /**
     * replace the detached state object
     */
    public void pcSetDetachedState(Object state) {
        pcDetachedState = state;
    }
}
