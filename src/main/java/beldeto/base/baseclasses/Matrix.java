/*
 * Dense float matrix stored row by row as values[row][column]. It is used to transform a Vector3f
 * through a 4x1 homogeneous column.
 */
package beldeto.base.baseclasses;

public class Matrix {
  
  float[][] values;
  
  int rows;
  int columns;
  
  /**
   * Keeps the given array itself and takes the column count from row 0, so the array must be
   * non-empty and its rows equally long.
   */
  public Matrix(float[][] values){
    this.values = values;
    this.rows = values.length;
    this.columns = values[0].length;
  }
  
  public Matrix(int m, int n){
    rows = m;
    columns = n;
    values = new float[m][n];
  }
  
  public Matrix(Vector3f v){
    // Homogeneous coordinates
    this(4,1); // this == 4x1 matrix
    values[0][0] = v.getX();
    values[1][0] = v.getY();
    values[2][0] = v.getZ();
    values[3][0] = 1.0f;
  }
  
  /**
   * An l×m matrix times an m×n matrix gives an l×n matrix, each entry summing m products; for
   * example, 4×4 times 4×1 gives 4×1.
   */
  public Matrix multiply(Matrix m2){
    if(getColumns() != m2.getRows()){
      throw new IllegalArgumentException("Illegal Matrix-dimensions! This: "+rows+"x"+columns+", That: "+m2.getRows()+"x"+m2.getColumns());
    }
    
    int l = getRows();
    int m = getColumns(); // equals m2.getRows()
    int n = m2.getColumns();
    
    Matrix result = new Matrix(l, n);
    
    for(int i = 0; i < l; i++){
      for(int j = 0; j < n; j++){
        float cij = 0.0f;
        for (int k = 0; k < m; k++){
          cij += values[i][k]*m2.values[k][j];
        }
        result.values[i][j] = cij;
      }
    }
    
    return result;
  }
  
  public Vector3f multiply(Vector3f v) {
    // The vector's w is set to 1 so that a translation column applies. The resulting fourth row is
    // then dropped without dividing by it.
    return multiply(new Matrix(v)).toVector();
  }
  
  public int getRows(){
    return rows;
  }
  
  public int getColumns(){
    return columns;
  }
  
  public Vector3f toVector(){
    if(columns != 1){
      throw new IllegalStateException("This matrix must have 1 column to allow conversion to a vector.");
    }
    return new Vector3f(values[0][0], values[1][0], values[2][0]);
  }
  
}
