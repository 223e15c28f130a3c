/*
 * A fan-out implementation of the c.c.b.f_2 callback interface. Each of its four methods walks one
 * shared list of weakly held listeners in insertion order and hands the same arguments to each
 * listener still reachable. The list lives in a static field, so every instance of this class
 * reads and prunes the same collection.
 */
package com.bytedance.embedapplog.util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

// Forwards each call to every still-alive listener, dropping collected ones.
public final class b_2 implements c.c.b.f_2 {
   /**
    * Listeners are held through WeakReference, so being in this list never keeps a listener from
    * being garbage collected; 4 is only the starting capacity.
    */
   private static ArrayList < WeakReference < c.c.b.f_2 >> a = new ArrayList < >(4);

   public final synchronized void a(boolean flag, String first, String second, String third, String fourth, String fifth, String sixth) {
      Iterator iterator = a.iterator();

      while (iterator.hasNext()) {
         c.c.b.f_2 listener = (c.c.b.f_2)((WeakReference)iterator.next()).get();
         if (listener == null) {
            // Removal goes through the iterator rather than the list, which prunes a collected
            // entry mid-walk without a ConcurrentModificationException.
            iterator.remove();
         } else {
            listener.a(flag, first, second, third, fourth, fifth, sixth);
         }
      }
   }

   public final synchronized void a(boolean flag, JSONObject json) {
      Iterator iterator = a.iterator();

      while (iterator.hasNext()) {
         c.c.b.f_2 listener = (c.c.b.f_2)((WeakReference)iterator.next()).get();
         if (listener == null) {
            iterator.remove();
         } else {
            listener.a(flag, json);
         }
      }
   }

   public final synchronized void b(boolean flag, JSONObject json) {
      Iterator iterator = a.iterator();

      while (iterator.hasNext()) {
         c.c.b.f_2 listener = (c.c.b.f_2)((WeakReference)iterator.next()).get();
         if (listener == null) {
            iterator.remove();
         } else {
            listener.b(flag, json);
         }
      }
   }

   public final synchronized void a(String first, String second, String third) {
      Iterator iterator = a.iterator();

      while (iterator.hasNext()) {
         c.c.b.f_2 listener = (c.c.b.f_2)((WeakReference)iterator.next()).get();
         if (listener == null) {
            iterator.remove();
         } else {
            listener.a(first, second, third);
         }
      }
   }
}
