package com.norrevik.customerfacing.voice;

/**
 * What fragments and view holders keep as their config source; App hands out the DataRepository.
 */
public interface ConfigProvider {
}
