package com.seldeno.next.common.base;

/**
 * The model (data source) side of a screen's MVP contract.
 */
public interface BaseModel {
}
