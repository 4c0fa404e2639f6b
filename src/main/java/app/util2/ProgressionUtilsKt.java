/*
 * Finds the last value that an arithmetic progression from start toward end actually reaches, in
 * int and long forms. Each form trims end by its distance past the last reachable step, computed
 * from non-negative remainders so the subtraction cannot overflow.
 */
package app.util2;

import kotlin.Metadata;

@Metadata
public final class ProgressionUtilsKt {
   // Last element reached from start towards end with the given non-zero step
   public static final int getProgressionLastElement(int start, int end, int step) {
      // For example, start 0, end 10, step 3 gives a distance of mod(1 - 0, 3) = 1, so end becomes
      // 9; when start is not below end, end is returned unchanged.
      if(step > 0) {
         if(start < end) {
            end -= getDistance(end, start, step);
         }
      } else {
         // In this branch step is at most zero, so this test catches exactly a zero step.
         if(step >= 0) {
            throw new IllegalArgumentException("Step is zero.");
         }

         if(start > end) {
            // For example, start 10, end 0, step -3 gives a distance of 1, so the result is 1 (10,
            // 7, 4, 1).
            end += getDistance(start, end, -step);
         }
      }

      return end;
   }

   public static final long getProgressionLastElementLong(long start, long end, long step) {
      if(step > 0L) {
         if(start < end) {
            end -= getDistanceLong(end, start, step);
         }
      } else {
         if(step >= 0L) {
            throw new IllegalArgumentException("Step is zero.");
         }

         if(start > end) {
            end += getDistanceLong(start, end, -step);
         }
      }

      return end;
   }

   private static final int getDistance(int start, int end, int step) {
      // Both remainders lie in [0, step), so their difference stays in range, and the outer mod
      // brings it back to [0, step).
      return mod(mod(start, step) - mod(end, step), step);
   }

   private static final long getDistanceLong(long start, long end, long step) {
      return modLong(modLong(start, step) - modLong(end, step), step);
   }

   // Non-negative remainder
   private static final int mod(int a, int b) {
      // For example, mod(-7, 3): -7 % 3 is -1, and adding 3 gives 2; b must be positive.
      int mod = a % b;
      return mod >= 0?mod:mod + b;
   }

   private static final long modLong(long a, long b) {
      long mod = a % b;
      return mod >= 0L?mod:mod + b;
   }
}
