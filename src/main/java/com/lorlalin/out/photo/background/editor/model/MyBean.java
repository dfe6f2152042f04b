/*
 * Keeps its own copies of a Path, Matrix and Paint, so later edits to the caller's objects leave
 * it unchanged. The getters hand out those internal copies directly.
 */
package com.lorlalin.out.photo.background.editor.model;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

public class MyBean {

    Matrix matrix;
    Paint paint;
    Path path;

    public MyBean(Path path, Matrix matrix, Paint paint) {
        this.path = new Path(path);
        this.matrix = new Matrix(matrix);
        this.paint = new Paint(paint);
    }

    public Matrix getMatrix() {
        return this.matrix;
    }

    public Paint getPaint() {
        return this.paint;
    }

    public Path getPath() {
        return this.path;
    }
}
