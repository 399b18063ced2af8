package hec.map.dem;
