/*
 * A map from int keys to objects, backed by two parallel arrays kept sorted by key and searched
 * with binary search. put can reuse slots that hold the DELETED marker, and garbage signals that
 * Internals.compact is due. keyAt, valueAt and size compact first, so their indexes count live
 * entries only.
 */
package unnamed;

import java.util.Arrays;

public final class IntObjectMap implements Cloneable {
   public int[] keys;
   public Object[] values;
   public int size;
   public boolean garbage = false;

   public IntObjectMap(int capacity) {
      // The requested capacity is ignored; 40 is rounded up to the next (2^n - 12) size
      int required = 40;
      int bits = 4;

      while(true) {
         capacity = required;
         if (bits >= 32) {
            break;
         }

         // Trace: 16 - 12 and 32 - 12 both fall short of 40, and 64 - 12 = 52 fits, so both arrays
         // start with 52 / 4 = 13 slots.
         if (40 <= (1 << bits) - 12) {
            capacity = (1 << bits) - 12;
            break;
         }

         ++bits;
      }

      capacity /= 4;
      this.keys = new int[capacity];
      this.values = new Object[capacity];
   }

   public final int keyAt(int index) {
      if (this.garbage) {
         Internals.compact(this);
      }

      return this.keys[index];
   }

   public final void put(int key, Object value) {
      // A negative result is the bitwise complement of the insertion point.
      int index = SortedArrays.binarySearch(this.size, key, this.keys);
      if (index >= 0) {
         this.values[index] = value;
      } else {
         index = ~index;
         // A deleted slot at the insertion point lies between the right neighbours, so it can be
         // reused without shifting anything.
         if (index < this.size && this.values[index] == Internals.DELETED) {
            this.keys[index] = key;
            this.values[index] = value;
         } else {
            int insertAt = index;
            if (this.garbage) {
               if (this.size >= this.keys.length) {
                  Internals.compact(this);
                  // Compaction moves entries, so the insertion point has to be searched again.
                  insertAt = ~SortedArrays.binarySearch(this.size, key, this.keys);
               }
            }

            if (this.size >= this.keys.length) {
               // Growth example: a full table of 13 gives 14 * 4 = 56, which rounds up to 128 - 12
               // = 116, so the arrays get 29 slots.
               int newSize = (this.size + 1) * 4;

               for(int bits = 4; bits < 32; ++bits) {
                  if ((1 << bits) - 12 >= newSize) {
                     newSize = (1 << bits) - 12;
                     break;
                  }
               }

               newSize /= 4;
               this.keys = Arrays.copyOf(this.keys, newSize);
               this.values = Arrays.copyOf(this.values, newSize);
            }

            if (this.size - insertAt != 0) {
               // Shifts the entries from insertAt up by one place to open the slot.
               ArrayCopies.copyInts(insertAt + 1, insertAt, this.size, this.keys, this.keys);
               ArrayCopies.copyObjects(this.values, this.values, insertAt + 1, insertAt, this.size);
            }

            this.keys[insertAt] = key;
            this.values[insertAt] = value;
            ++this.size;
         }
      }
   }

   public final int size() {
      if (this.garbage) {
         Internals.compact(this);
      }

      return this.size;
   }

   @Override
   public final Object clone() throws CloneNotSupportedException {
      IntObjectMap copy = (IntObjectMap) super.clone();
      // Both arrays are copied, so inserts into the clone do not touch this map, though the stored
      // values themselves are shared.
      copy.keys = (int[])this.keys.clone();
      copy.values = (Object[])this.values.clone();
      return copy;
   }

   public final Object valueAt(int index) {
      if (this.garbage) {
         Internals.compact(this);
      }

      if (index >= this.values.length) {
         throw new ArrayIndexOutOfBoundsException();
      } else {
         return this.values[index];
      }
   }

   @Override
   public final String toString() {
      if (this.size() <= 0) {
         return "{}";
      } else {
         StringBuilder builder = new StringBuilder(this.size * 28);
         builder.append('{');

         for(int i = 0; i < this.size; ++i) {
            if (i > 0) {
               builder.append(", ");
            }

            builder.append(this.keyAt(i));
            builder.append('=');
            Object value = this.valueAt(i);
            // A map that contains itself prints a placeholder instead of recursing forever.
            if (value != this) {
               builder.append(value);
            } else {
               builder.append("(this Map)");
            }
         }

         builder.append('}');
         return builder.toString();
      }
   }
}
