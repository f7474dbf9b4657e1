[when]There is a list=$l : java.util.List()
[then]Note "{word}"=$l.add("{word}");
