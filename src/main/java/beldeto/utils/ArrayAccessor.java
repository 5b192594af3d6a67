package beldeto.utils;

import java.lang.reflect.Array;

/**
 * A class for dynamically growing Arrays with easy access to the underlying natural array (for fast performance access)
 */
public class ArrayAccessor<T> {
    /**
     * Only the first elementCount slots of array hold elements; the rest is spare capacity.
     */
    protected T[] array = null;
    protected int elementCount = 0;
    protected Class elementClass = null;

    public ArrayAccessor(T[] array, Class elementClass) {
        this.array = array;
        this.elementClass = elementClass;
    }

    public void ensureCapacity(int capacity) {

        if (array.length < capacity) { // need to grow ?
            T[] oldArray = array;
            // Grows to at least double the used count, e.g. 8 used and capacity 9 requested gives
            // 16 slots, so repeated single adds copy rarely.
            array = (T[]) Array.newInstance(elementClass, Math.max(capacity, 2 * elementCount));
            System.arraycopy(oldArray, 0, array, 0, elementCount);
        }
    }

    public T[] addElement(T element) {
        ensureCapacity(elementCount + 1);
        array[elementCount++] = element;
        // The returned array may be longer than the element count; only the first
        // getElementCount() entries are valid.
        return array;
    }

    public T[] addElements(T[] element) {
        ensureCapacity(element.length + elementCount);
        System.arraycopy(element, 0, array, elementCount, element.length);
        elementCount += element.length;
        return array;
    }

    public T[] getElements() {
        //create new arrays if neccessary to hold only the used elements
        T[] result = array;
        // When exactly full the backing array itself is returned, not a copy.
        if(result.length != elementCount) {
            result = (T[]) Array.newInstance(elementClass, elementCount);
            System.arraycopy(array, 0, result, 0, elementCount);
        }
        return result;
    }

    public int getElementCount() {
        return elementCount;
    }
}
