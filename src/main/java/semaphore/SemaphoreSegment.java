/*
 * One segment in a chain of semaphore segments linked through prev, holding
 * SemaphoreConfig.getSegmentSize() atomic slots. The id, the previous segment and the pointer
 * count are passed to SegmentBase.
 */
package semaphore;

import concurrent.SegmentBase;
import concurrent.SlotState;

import coroutines.CancellationHandler;

import java.util.concurrent.atomic.AtomicReferenceArray;

final class SemaphoreSegment extends SegmentBase {
  private final AtomicReferenceArray slots;

  public SemaphoreSegment(long id, SemaphoreSegment prev, int pointers) {
    super(id, prev, pointers);
    this.slots = new AtomicReferenceArray(SemaphoreConfig.getSegmentSize());
  }

  @Override
  public int segmentSize() {
    return SemaphoreConfig.getSegmentSize();
  }

  @Override
  public void markSlotTaken(int index, Throwable exception, CancellationHandler handler) {
    SlotState taken = SemaphoreConfig.takenSlot();
    getSlots().set(index, taken);
    onSlotCleaned();
  }

  public final AtomicReferenceArray getSlots() {
    return this.slots;
  }

  @Override
  public String toString() {
    return "SemaphoreSegment[id=" + this.id + ", hashCode=" + this.hashCode() + "]";
  }
}
