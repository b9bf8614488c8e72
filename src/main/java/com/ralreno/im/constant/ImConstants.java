package com.ralreno.im.constant;

/**
 * Base of the constant interfaces (module/message/MessageConstants extends it). It declares no
 * constants of its own; the IM screens' constants are in com.ralreno.im.imui.ImConstants.
 */
public interface ImConstants {
}
