// Stand-in for Realm Java's io.realm.RealmList (see stubs/io/realm/Realm.java): a plain list of
// values held by a model object.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
