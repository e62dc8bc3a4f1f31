/*
 * A FileProvider subclass that adds no behaviour of its own.
 */
package com.valberen.weight.service;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
