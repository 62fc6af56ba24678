package com.talrovo.tariff.fareblocks.result;

import java.util.Objects;

/**
 * Holds exactly one of a value or an exception. Null is never a legal success value, so a result
 * can always be classified as success or failure.
 */
public class FareBlockResult<T> {
  private final T value;
  private final Throwable exception;

  FareBlockResult(T value, Throwable exception) {
    this.value = value;
    this.exception = exception;

    // Both checks run after assignment, so a bad pair throws before the object escapes the
    // constructor.
    if (value == null && exception == null) {
      throw new IllegalStateException("Value and exception cannot both be null");
    }
    if (value != null && exception != null) {
      throw new IllegalStateException("Value and exception cannot both be defined");
    }
  }

  /**
   * Returns the encapsulated value if this instance represents {@link FareBlockResult#isSuccess()}
   * or the defaultValue if it is failure.
   *
   * @param defaultValue default value.
   * @return the encapsulated value if this instance represents {@link FareBlockResult#isSuccess() successful}
   * outcome otherwise returns defaultValue.
   */
  public T getOrDefault(T defaultValue) {
    return isSuccess() ? value : defaultValue;
  }

  /**
   * Returns the encapsulated value if this instance represents {@link FareBlockResult#isSuccess()}
   * or the result of onFailure function for encapsulated exception if it is failure.
   *
   * @param onFailure function that takes the exception value.
   * @return the encapsulated value if this instance represents {@link FareBlockResult#isSuccess() successful}
   * outcome otherwise returns the result of onFailure function.
   */
  @SuppressWarnings("unchecked")
  public T getOrElse(OnFailureGet<T> onFailure) {
    // onFailure is only called on failure. Its return value is handed back as-is, even when it is
    // null.
    return isSuccess() ? value : onFailure.onFailure(exception);
  }

  /**
   * Returns the encapsulated value if this instance represents {@link FareBlockResult#isSuccess()}
   * or throws the encapsulated exception if it is failure.
   *
   * @throws Throwable if this instance represents {@link FareBlockResult#isFailure() failed outcome}
   */
  public T getOrThrow() throws Throwable {
    if (!isSuccess()) {
      // Rethrows the stored Throwable unwrapped, so callers see the original exception type and
      // stack trace.
      throw exception;
    }
    return value;
  }

  /**
   * Maps the encapsulated value of one type to another as defined by mapFunction if this instance
   * represents {@link FareBlockResult#isSuccess()}, otherwise carries the exception over.
   *
   * @param mapFunction function to map one type to another.
   * @param <R>   type to map to
   * @return result with the encapsulated value mapped
   */
  @SuppressWarnings("unchecked")
  public <R> FareBlockResult<R> map(Transform<T, R> mapFunction) {
    // If mapFunction returns null, the constructor throws IllegalStateException, so a mapping must
    // not produce null.
    return isSuccess() ? new FareBlockResult<>(mapFunction.transform(value), null)
        : new FareBlockResult<>(null, exception);
  }

  /**
   * Performs the given action on the encapsulated exception if this instance represents {@link FareBlockResult#isFailure()}.
   *
   * @param onFailure function that takes the exception of type {@link Throwable}.
   * @return the original unchanged result.
   */
  public FareBlockResult<T> onFailure(OnFailureDo onFailure) {
    if (isFailure()) {
      onFailure.onFailure(exception);
    }
    return this;
  }

  /**
   * Performs the given action on the encapsulated value if this instance represents {@link FareBlockResult#isSuccess()}.
   *
   * @param onSuccess function that takes the value.
   * @return the original unchanged result.
   */
  public FareBlockResult<T> onSuccess(OnSuccessDo<T> onSuccess) {
    if (isSuccess()) {
      onSuccess.onSuccess(value);
    }
    return this;
  }

  public interface Transform<T, R> {
    R transform(T t);
  }

  public interface OnFailureGet<T> {
    T onFailure(Throwable e);
  }

  public interface OnFailureDo {
    void onFailure(Throwable e);
  }

  public interface OnSuccessDo<T> {
    void onSuccess(T t);
  }

  @Override
  public String toString() {
    if (isSuccess()) {
      return "Success(" + value.toString() + ")";
    } else if (isFailure()) {
      return "Failure(" + exception.toString() + ")";
    } else {
      // Unreachable while the constructor invariant holds, since every instance is exactly one of
      // success or failure.
      return "It should not be possible to get here";
    }

  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    FareBlockResult<?> that = (FareBlockResult<?>) obj;
    // Two failures are equal only if their exceptions are equal, which for Throwable defaults to
    // identity.
    return Objects.equals(value, that.value) && Objects.equals(exception, that.exception);
  }

  @Override
  public int hashCode() {
    return Objects.hash(value, exception);
  }

  /**
   * @return exception encapsulated in this result or null if it has a value
   */
  public Throwable exceptionOrNull() {
    return exception;
  }

  /**
   * @return value encapsulated in this result or null if it has an exception
   */
  public T getOrNull() {
    // Returns null for a failure, because the value field is null whenever an exception is held.
    return value;
  }

  /**
   * @return true if the result has value and no exception
   */
  public boolean isSuccess() {
    return value != null && exception == null;
  }

  /**
   * @return true if the result has exception and no value
   */
  public boolean isFailure() {
    return value == null && exception != null;
  }
}
