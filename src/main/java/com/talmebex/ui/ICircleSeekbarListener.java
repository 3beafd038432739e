/*
 * Callback interface that receives an integer progress value.
 */
package com.talmebex.ui;

public interface ICircleSeekbarListener{
       public void progressChange(int progress);
 }
